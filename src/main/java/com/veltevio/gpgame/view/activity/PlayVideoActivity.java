/*
 * Plays one video in landscape, with a title bar that fades in and out along with the player's
 * controls. onCreate reads the video URL from the intent and finishes at once if it is missing.
 * Otherwise it passes the URL and an optional preview bitmap to the GPVideoView and registers a
 * listener whose show and hide events call animateTitleBar. onDestroy releases the player.
 */
package com.veltevio.gpgame.view.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.view.widget.videoplayer.GPVideoView;

public class PlayVideoActivity extends BaseActivity {

    @Bind(R.id.gp_game_video_play_activity_video_view)
    GPVideoView mVideoView;
    @Bind(R.id.gp_game_video_play_activity_title_bar)
    LinearLayout mTitleBar;

    private String videoUrl;
    private String previewImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gp_game_play_video_activity);
        // Binding has to come after setContentView, because the fields are looked up in the
        // inflated layout; mVideoView and mTitleBar are null before this call.
        ButterKnife.bind(this);

        if (getIntent().hasExtra("INTENT_KEY_VIDEO_URL")) {
            videoUrl = getIntent().getStringExtra("INTENT_KEY_VIDEO_URL");
        } else {
            finish();
            return;
        }

        if (getIntent().hasExtra("INTENT_KEY_PREVIEW_IMAGE_URL")) {
            previewImageUrl = getIntent().getStringExtra("INTENT_KEY_PREVIEW_IMAGE_URL");
        } else {
            // Without a preview extra, an empty URL is still passed to the loader; the callback
            // below applies a bitmap only when it is non-null.
            previewImageUrl = "";
        }

        mVideoView.setUrl(videoUrl);
        ImageLoaderProvider.getInstance().loadBitmap(previewImageUrl, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    mVideoView.setPreviewImage(bitmap);
                }
            }
        });
        mVideoView.setFullScreenEnable(false);
        mVideoView.setPlaybackListener(new GPVideoView.PlaybackListener() {
            @Override
            public void onControlsShown() {
                animateTitleBar(true);
            }

            @Override
            public void onControlsHidden() {
                animateTitleBar(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This also runs after the early finish in onCreate, when the view is bound but no URL has
        // been set on it.
        mVideoView.release();
    }

    @OnClick(R.id.gp_game_video_play_activity_back)
    public void onClickBack() {
        this.finish();
    }

    /**
     * Fades the title bar with a new spring that starts at 0 and runs to 1. Each update clamps
     * overshoot to 1 and inverts the value when hiding. For example, a current value of 0.3 gives
     * alpha 0.3 when showing and 0.7 when hiding, and an overshoot of 1.05 gives alpha 1 or 0.
     */
    public void animateTitleBar(final boolean show) {
        Spring animator = SpringSystem.create().createSpring();
        animator.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring animation) {
                float value = (float) animation.getCurrentValue();
                if (value > 1.0f) value = 1.0f;

                if (!show) {
                    value = 1.0f - value;
                }

                mTitleBar.setAlpha(value);
            }
        });
        animator.setEndValue(1f);
    }
}
