package com.veltevio.gpgame.module.pay.ui.util;

import android.content.Context;

/**
 * Text sizes of the pay screens. The views give sizes in pixels of a 720-pixel-wide design, which
 * is twice the size in sp; the several names are one conversion.
 */
public class TextSizeUtil {

    public static float getTextSize(int designPx) {
        return designPx / 2f;
    }

    public static float textSize(int designPx) {
        return getTextSize(designPx);
    }

    public static float designSize(int designPx) {
        return getTextSize(designPx);
    }

    public static float sizeOf(int designPx) {
        return getTextSize(designPx);
    }

    public static float getScaledTextSize(Context context, float designPx) {
        return designPx / 2f;
    }

    public static float designSizeFor(Context context, float designPx) {
        return getScaledTextSize(context, designPx);
    }

    public static float sizeFor(Context context, float designPx) {
        return getScaledTextSize(context, designPx);
    }

    public static float textSizeForScreen(Context context, float designPx) {
        return getScaledTextSize(context, designPx);
    }
}
