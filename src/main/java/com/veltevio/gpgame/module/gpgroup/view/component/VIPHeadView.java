/*
 * Shows a user's head image together with a badge icon that marks verified or gold VIP roles, and
 * keeps the badge size and the head's right and bottom padding in step with the view's width. A
 * pre-draw listener, registered while the view is attached to a window, reruns that sizing before
 * each frame, so later size changes are followed. setRoleInfo derives the image url and both badge
 * flags from a role record, while setImage, setVipIcons and setBorder can also be called directly.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import com.veltevio.gpgame.model.UserMessages;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

public class VIPHeadView extends FrameLayout {

    @Bind(R.id.gp_game_group_widget_vip_head_view_iv_head)
    GPImageView mIvHead;
    @Bind(R.id.gp_game_group_widget_vip_head_view_icon)
    ImageView mIcon;

    public VIPHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VIPHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VIPHeadView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.gp_game_group_widget_vip_head_view, this, true);

        ButterKnife.bind(this, this);

        // The badge starts hidden until setVipIcons picks a kind to show.
        mIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Added on each attach and removed on detach, so the listener does not stay on the
        // observer after the view leaves the window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The listener takes itself off while it resizes and adds itself back afterwards, so
            // it stays registered for the next frame; returning true lets the current draw go
            // ahead.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

            updateHeadSize();

            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            return true;
        }
    };

    private void updateHeadSize() {

        int width = getWidth();

        int iconSize = 0;
        // Thresholds are dp values scaled by density and checked from largest down; at density 2 a
        // 110 px width fails 120 but passes 100, giving a 36 px badge and 8 px right and bottom
        // padding.
        if (width >= 60 * ScreenUtils.getDensity()) { // 24 4
            iconSize = (int) (24 * ScreenUtils.getDensity());
            mIvHead.setPadding(0, 0, (int) (4 * ScreenUtils.getDensity()), (int) (4 * ScreenUtils.getDensity()));
        } else if (width >= 50 * ScreenUtils.getDensity()) { // 18 4
            iconSize = (int) (18 * ScreenUtils.getDensity());
            mIvHead.setPadding(0, 0, (int) (4 * ScreenUtils.getDensity()), (int) (4 * ScreenUtils.getDensity()));
        } else if (width >= 40 * ScreenUtils.getDensity()) { // 18 3
            iconSize = (int) (18 * ScreenUtils.getDensity());
            mIvHead.setPadding(0, 0, (int) (3 * ScreenUtils.getDensity()), (int) (3 * ScreenUtils.getDensity()));
        } else if (width >= 30 * ScreenUtils.getDensity()) {  // 14 2
            iconSize = (int) (14 * ScreenUtils.getDensity());
            mIvHead.setPadding(0, 0, (int) (2 * ScreenUtils.getDensity()), (int) (2 * ScreenUtils.getDensity()));
        } else {
            iconSize = (int) (10 * ScreenUtils.getDensity());  // 10 1
            mIvHead.setPadding(0, 0, (int) (1 * ScreenUtils.getDensity()), (int) (1 * ScreenUtils.getDensity()));
        }

        // Layout is requested only when the size really changes, so repeated pre-draw passes at
        // the same width do not start a new layout every frame.
        if (mIcon.getLayoutParams().width != iconSize || mIcon.getLayoutParams().height != iconSize) {
            mIcon.getLayoutParams().width = iconSize;
            mIcon.getLayoutParams().height = iconSize;
            mIcon.requestLayout();
        }
    }

    public void setRoleInfo(UserMessages.RoleInfo roleInfo) {
        setImage(roleInfo.getHeadUrl());
        // Bit 0 of the flag bits selects the verified badge, and any nonzero VIP level selects the
        // gold one.
        setVipIcons((roleInfo.getFlagBits() & 1) != 0, roleInfo.getVipLevel() != 0);
    }

    public void setImage(String url) {
        // The default head is shown at once and is also passed to loadImage as its placeholder.
        mIvHead.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_default_person_header));
        mIvHead.loadImage(url, R.drawable.gp_game_default_person_header);
    }

    public void setVipIcons(boolean isVip, boolean isGold) {
        // The gold badge is drawn as the image with no background.
        if (isGold) {
            mIcon.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_icon_vip));
            mIcon.setBackgroundDrawable(null);
        }

        // When both flags are true this block runs last, so the attestation background wins and
        // the gold image is cleared.
        if (isVip) {
            mIcon.setImageDrawable(null);
            mIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.gp_game_icon_attestation));
        }

        // The badge is visible if either flag is set and hidden only when both are false.
        if(isVip == false && isGold == false)
            mIcon.setVisibility(View.GONE);
        else
            mIcon.setVisibility(View.VISIBLE);
    }

    // Every caller passes the border width first and the color second, despite the parameter names.
    public void setBorder(int color, int width) {
        // The first argument is cast to float and used as the border width, and the second is used
        // as the border color.
        mIvHead.setBorderWidth((float)color);
        mIvHead.setBorderColor(width);
    }

}
