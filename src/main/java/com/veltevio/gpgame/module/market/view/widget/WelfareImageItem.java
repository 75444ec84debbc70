/*
 * Wraps one GPImageView in a frame that fills its parent. The image gets corners rounded by 5 dp,
 * and the frame sets 10 dp margins on its left and right. setUrl passes the address straight to
 * the image view.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;

public class WelfareImageItem extends FrameLayout {

    private GPImageView image;

    public WelfareImageItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        image = new GPImageView(getContext());
        addView(image);
        FrameLayout.LayoutParams iParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iParams.gravity = Gravity.CENTER;
        image.setLayoutParams(iParams);
        // Density turns dp into pixels. For example, a density of 2 gives a 10 px corner radius
        // and 20 px side margins.
        image.setCornerRadius(ScreenUtils.getDensity() * 5);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = (int)(ScreenUtils.getDensity() * 10);
        layoutParams.rightMargin = (int)(ScreenUtils.getDensity() * 10);
        setLayoutParams(layoutParams);
        setClickable(false);
    }

    public void setUrl(String url) {
        image.setImage(url);
    }

}
