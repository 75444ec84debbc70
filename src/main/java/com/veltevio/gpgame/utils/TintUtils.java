package com.veltevio.gpgame.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Colours of the welfare voucher cards: card n of the welfare banner is tinted with colour n.
 */
public class TintUtils {

    private static final List<Integer> VOUCHER_COLORS = Arrays.asList(0xFFFF7F6E, 0xFF56B4F0, 0xFFFFB23D,
            0xFF7BC96F, 0xFFB48CF0, 0xFFFF8DB0, 0xFF4CCDC0, 0xFFF3C244);

    public static List<Integer> getVoucherColors() {
        return VOUCHER_COLORS;
    }

    /** Tints the view's background, or gives it the colour when it has none. */
    public static void tintBackground(View view, int color) {
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackgroundColor(color);
        } else {
            Drawable tinted = DrawableCompat.wrap(background.mutate());
            DrawableCompat.setTint(tinted, color);
            view.setBackgroundDrawable(tinted);
        }
    }
}
