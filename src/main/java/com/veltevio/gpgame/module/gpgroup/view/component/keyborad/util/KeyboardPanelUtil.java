package com.veltevio.gpgame.module.gpgroup.view.component.keyborad.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Switches between the soft keyboard and a keyboard panel that share one place.
 */
public class KeyboardPanelUtil {

    /**
     * Hides the keyboard and shows the panel in its place.
     */
    public static void showPanel(View panel) {
        Context context = panel.getContext();
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboard(((Activity) context).getCurrentFocus());
        }
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Focuses the input and opens the keyboard; the panel gives way to it.
     */
    public static void showPanelWithInput(View panel, View focusView) {
        focusView.requestFocus();
        InputMethodManager manager = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(focusView, 0);
        }
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides both the panel and the keyboard.
     */
    public static void hidePanel(View panel) {
        panel.setVisibility(View.GONE);
        Context context = panel.getContext();
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboard(((Activity) context).getCurrentFocus());
        }
    }

    private static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
