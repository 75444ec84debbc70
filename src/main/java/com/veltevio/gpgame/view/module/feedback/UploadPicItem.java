/*
 * A thumbnail of one feedback screenshot with a close button. The item listens to its own close
 * button and forwards each tap to a listener set by its owner, passing the item itself rather than
 * the button.
 */
package com.veltevio.gpgame.view.module.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

/**
 * 应用反馈上传截图支持
 */
public class UploadPicItem extends FrameLayout implements View.OnClickListener {

    private Context context;
    private GPImageView picView;
    private OnClickListener closeListener;

    public UploadPicItem(Context context) {
        // Delegates with no attributes and style 0, so the setup in the three-argument constructor
        // runs exactly once.
        this(context, null, 0);
    }

    public UploadPicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(this.context).inflate(
                R.layout.gp_game_feedback_upload_pic_item, this);
        picView = (GPImageView) findViewById(R.id.gp_game_feedback_upload_pic_item_img);
        picView.setCornerRadius(5.0f);
        findViewById(R.id.gp_game_feedback_upload_pic_item_close).setOnClickListener(this);
    }

    public void setCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * 设置上传的图片
     */
    public void setUploadImgUrl(String url) {
        // Can be called again to replace the picture; the same image view found in initView is
        // reused.
        picView.setImage(url, R.drawable.gp_game_feedback_upload_pic_normal);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.gp_game_feedback_upload_pic_item_close:
                // With no close listener set, taps on the close button do nothing.
                if (closeListener != null) {
                    closeListener.onClick(this);
                }
                break;
        }
    }
}
