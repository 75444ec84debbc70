package com.veltevio.gpgame.module.game.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 生成圆角矩形图片
 */
public class RoundRectDrawables {


    public static Drawable createRoundRect(int bgColor, int radius, int nBorderColor) {
        Canvas canvas = new Canvas();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(bgColor);
        // Colors are ARGB ints. Any color with alpha 0x80 or above is negative; every
        // non-zero color gets the 1 px stroke.
        if(nBorderColor != 0) {
            drawable.setStroke(1, nBorderColor);
        }
        drawable.draw(canvas);
        return drawable;
    }
}
