/*
 * Title bar for a detail-page module. It inflates its own layout into itself, then offers setters
 * for the icon, the title and the visibility of a more button. A click on that button reaches
 * onClick, which writes the stored integer tag onto the clicked view before passing it to the
 * registered listener. This lets one listener shared by several modules tell them apart; news uses
 * 4 and raiders uses 2.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;

public class DetailCommonModuleTitleBar extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ImageView titleIcon;
    private TextView titleView;
    private ImageView moreButton;
    /**
     * Stays -1 until setMoreClickListener is called with a non-null listener.
     */
    private int moreTag = -1;
    private OnClickListener moreClickListener;

    public DetailCommonModuleTitleBar(Context context) {
        this(context, null);
    }

    public DetailCommonModuleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCommonModuleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_detail_common_module_title_layout, this);
        titleIcon = (ImageView) findViewById(R.id.detail_common_module_title_bar_icon);
        titleView = (TextView) findViewById(R.id.detail_common_module_title_bar_title);
        moreButton = (ImageView) findViewById(R.id.detail_common_module_title_bar_more);

        moreButton.setOnClickListener(this);
    }

    public void setTitleIcon(int drawableId) {
        if (titleIcon != null) {
            titleIcon.setImageResource(drawableId);
        }
    }

    public void setTitle(int stringId) {
        if (titleView != null) {
            titleView.setText(stringId);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A null listener is ignored, so the previous tag and listener stay in place.
     */
    public void setMoreClickListener(int tag, OnClickListener listener) {
        if (listener == null) {
            return;
        }

        this.moreTag = tag;
        this.moreClickListener = listener;

    }

    public void setMoreImgVisibility(int visibility) {
        // There is no null check here because initView looks up moreButton, and every constructor
        // chains to the one that calls initView.
        moreButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (moreClickListener != null) {
            // The tag is written to the clicked view itself, so the listener can read it back
            // through v.getTag().
            v.setTag(moreTag);
            moreClickListener.onClick(v);
        }

    }

}
