/*
 * Title bar placed at the top of the detail sections. It inflates an icon, a title and a "more"
 * image, and passes taps on that image to one outside listener. The listener comes with an integer
 * tag that onClick writes onto the tapped view before forwarding, so a listener shared by several
 * sections can tell which one was tapped.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

/**
 * 简介界面模板标题栏
 */
public class DetailCommonModuleTitleBar extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ImageView titleIconView;

    private TextView titleView;

    private ImageView moreImageView;

    private View.OnClickListener moreClickListener;

    /**
     * The default -1 is never delivered: onClick forwards only after setMoreClickListener has set
     * both this tag and the listener.
     */
    private int moreClickTag = -1;


    public DetailCommonModuleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public DetailCommonModuleTitleBar(Context context) {

        this(context, null);
    }

    public DetailCommonModuleTitleBar(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(2130903092, this);
        titleIconView = (ImageView) findViewById(R.id.title_icon);
        titleView = (TextView) findViewById(R.id.title_text);
        moreImageView = (ImageView) findViewById(R.id.title_more);
        // Only the more image gets a click handler; the icon and title do not.
        moreImageView.setOnClickListener(this);
    }

    /**
     * 设置标题图标
     */
    public void setTitleIcon(int resId) {

        if (titleIconView != null) {
            titleIconView.setImageResource(resId);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(int resId) {

        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置右侧更多图标点击监听器
     */
    public void setMoreClickListener(int tag, View.OnClickListener listener) {

        // A null listener is ignored, and any earlier listener and tag stay in place.
        if (listener != null) {
            moreClickTag = tag;
            moreClickListener = listener;
        }
    }

    /**
     * 设置右侧更多图标显示状态
     */
    public void setMoreImgVisibility(int visibility) {

        moreImageView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {

        // Overwrites whatever tag the more image held. The news, raiders and gift sections pass 4,
        // 2 and 0.
        if (moreClickListener != null) {
            v.setTag(moreClickTag);
            moreClickListener.onClick(v);
        }
    }
}
