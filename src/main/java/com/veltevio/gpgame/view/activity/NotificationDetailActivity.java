/*
 * Shows a single push message passed in as serialized bytes under the "PUSH_DATA" intent extra.
 * onCreate parses the bytes into a GPProtocol.PushMessage before it builds any views. The title
 * comes from the message, and the body text always shows. A PUSHCTL_TextImg message also loads its
 * image and sizes it to the view's width with the bitmap's aspect ratio kept.
 */
package com.veltevio.gpgame.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.proto.GPProtocol;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.log.Logger;

public class NotificationDetailActivity extends BaseActivity {


    private GPProtocol.PushMessage pushData;
    private GPGameTitleBar titleBar;
    private TextView contentText;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_game_activity_notification_detail);

        // Parsing must succeed before initTitleBar and showPush run, because both read pushData.
        // Missing bytes, a parse error, or a null result all close the activity and return before
        // any view is touched.
        try {
            byte[] pushBytes = getIntent().getByteArrayExtra("PUSH_DATA");
            pushData = GPProtocol.PushMessage.parseFrom(pushBytes);
            if (pushData == null) {
                throw new Exception("pushData is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        initTitleBar();
        initViews();
        showPush(pushData);

    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle(pushData.getTitle());

        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initViews() {
        contentText = (TextView) findViewById(R.id.push_detail_content);
        imageView = (ImageView) findViewById(R.id.push_detail_image);
    }

    public void showPush(GPProtocol.PushMessage pushMessage) {
        Logger.info("NotificationDetailActivity", "Push Control==>" + pushMessage.getControl());
        Logger.info("NotificationDetailActivity", "Push Image==>" + pushMessage.getImageUrl());
        // The image keeps its layout space but stays hidden until a bitmap arrives. For messages
        // that are not TextImg it stays that way.
        imageView.setVisibility(View.INVISIBLE);
        contentText.setText(pushMessage.getContent());
        if (pushMessage.getControl() == FeedbackProto.PushControl.PUSHCTL_TextImg) {
            ImageLoaderProvider.getInstance().loadBitmap(pushMessage.getImageUrl(), new BitmapCallback() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap == null) {
                        // A failed load collapses the image area so no empty space is left under
                        // the text.
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.measure(0, 0);
                        // The height is scaled so the image fills the view's width without
                        // distortion. For example, an 800x400 bitmap in a 1080-wide view gets
                        // 400*1080/800 = 540. The multiplication comes first so integer division
                        // does not lose precision.
                        imageView.getLayoutParams().height = bitmap.getHeight() * imageView.getWidth()
                                / bitmap.getWidth();
                        imageView.requestLayout();
                        imageView.setImageBitmap(bitmap);
                    }

                }
            });

        }
    }

}
