/*
 * Builds GradientDrawable rounded rectangles from a fill colour and a corner radius, with an
 * optional border of a given width and colour. The two create methods hold all the logic, and
 * every other name passes its arguments to one of them unchanged.
 */
package com.veltevio.gpgame.module.pay.ui.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle backgrounds of the pay screens: filled, or filled with a border. The several
 * names are these two shapes.
 */
public class DrawableUtils {

    /**
     * Each call returns a new GradientDrawable, so two views never share one background instance.
     * The radius is used as the corner radius in pixels.
     */
    public static Drawable createRoundedDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * This is the same shape as createRoundedDrawable, with setStroke adding the border after the
     * fill and radius are set.
     */
    public static Drawable createBorderedDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * These two names are the plain filled shape; the three names below them are the bordered one.
     */
    public static Drawable createRoundDrawable(int color, int radius) {
        return createRoundedDrawable(color, radius);
    }

    public static Drawable createRoundRect(int color, int radius) {
        return createRoundedDrawable(color, radius);
    }

    public static Drawable createRoundedBorderDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        return createBorderedDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static Drawable createBorderDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        return createBorderedDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static Drawable createStrokedRoundRect(int color, int radius, int strokeWidth, int strokeColor) {
        return createBorderedDrawable(color, radius, strokeWidth, strokeColor);
    }
}
