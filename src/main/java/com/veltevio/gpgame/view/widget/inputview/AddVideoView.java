/*
 * Shows one attached video as a cover thumbnail with add and delete buttons, and switches to an
 * empty-state label once the user confirms deletion. Each constructor inflates the layout into the
 * view itself and binds the child views, so the bound fields are ready before setVideo or any
 * click runs. Tapping the cover opens the player for the stored video and raises a flag that
 * callers can read and reset. Deleting goes through a confirmation dialog, then notifies the
 * registered listener.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPImageView;

public class AddVideoView extends FrameLayout {

    /**
     * Set by setVideo; while it is null, a tap on the cover does nothing.
     */
    private FeedbackProto.VideoItem video;
    /**
     * Becomes true only when a cover tap actually opens the player; only setImageClicked clears
     * it.
     */
    private boolean imageClicked = false;
    private InputWidget.OnInputWidgetClickListener inputWidgetListener;
    @Bind(R.id.gp_game_input_widget_add_video_item_iv)
    GPImageView mIv;
    @Bind(R.id.gp_game_input_widget_add_video_item_btn_add)
    GPImageView mBtnAdd;
    @Bind(R.id.gp_game_input_widget_add_video_item_btn_delete)
    View mBtnDelete;
    @Bind(R.id.gp_game_input_widget_add_video_item_tv_no_video)
    TextView mTvNoVideo;

    public AddVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddVideoView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with attachToRoot true makes this view the parent of the layout's children, so
     * ButterKnife can then find the bound ids inside it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.gp_game_widget_input_add_video_view,
                this, true);

        ButterKnife.bind(this, this);
    }

    public void setVideo(FeedbackProto.VideoItem video) {
        this.video = video;

        // A null video is stored, but the cover already shown stays in place.
        if (video != null) {
            mIv.setImage(video.getVideoInfo().getCoverUrl());
        }
    }

    @OnClick(R.id.gp_game_input_widget_add_video_item_iv)
    public void onClickImageView() {

        if (video != null) {
            ViewJumpManager.openPlayVideo(video.getVideoInfo().getVideoUrl(), video.getVideoInfo().getCoverUrl());
            imageClicked = true;
        }
    }

    @OnClick(R.id.gp_game_input_widget_add_video_item_btn_delete)
    public void onClickDelete() {

        // Nothing changes until the positive button is pressed; the negative button only dismisses
        // the dialog.
        CommonDialogs.showCommonDialog(getContext(),
                new DialogConfig().setTitle(getResources().getString(R.string.ok)).setMessage(
                        getResources().getString(R.string.cancel)).setContent(
                        getResources().getString(
                                R.string.gp_game_group_post_publish_input_widget_delete_video_tip))
                        .setListener(new DialogConfig.ActionListener() {

                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();

                                // The listener is told before the views switch, and a missing
                                // listener still lets the empty state appear.
                                if (inputWidgetListener != null) {
                                    inputWidgetListener.onDeleteVideo();
                                }
                                // show the empty state once the video is removed
                                mTvNoVideo.setVisibility(View.VISIBLE);
                                mBtnDelete.setVisibility(View.GONE);
                                mBtnAdd.setVisibility(View.GONE);
                                mIv.setVisibility(View.GONE);

                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                            }
                        }));
    }

    /**
     * Returns this so calls can be chained.
     */
    public AddVideoView setImageClicked(boolean imageClicked) {
        this.imageClicked = imageClicked;
        return this;
    }

    public boolean isImageClicked() {
        return imageClicked;
    }

    /**
     * Replaces any earlier listener; its onDeleteVideo fires only after a confirmed delete.
     */
    public void setOnClickInputWidget(InputWidget.OnInputWidgetClickListener listener) {
        inputWidgetListener = listener;
    }
}
