package com.veltevio.gpgame.module.gpgroup.view.component.keyborad.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Panel height follows the last keyboard height, so switching between keyboard and panel does not
 * move the input bar.
 */
public class PanelHeightUtil {

    public static void refreshPanelHeight(View panel, int height) {
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            panel.requestLayout();
        }
    }

    /**
     * A height change smaller than this (80 dp) is a layout change, not the keyboard.
     */
    public static int getMinKeyboardHeight(Context context) {
        return (int) (80 * context.getResources().getDisplayMetrics().density);
    }
}
