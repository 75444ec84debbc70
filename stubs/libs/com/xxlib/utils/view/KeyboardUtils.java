// Stand-in for the maker's xxlib KeyboardUtils: hides the soft keyboard and tells whether it shows.
package com.xxlib.utils.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardUtils {
    public static void hideKeyboard(Activity activity) {
        com.xxlib.utils.input.InputMethodUtil.hide(activity);
    }

    /** The keyboard counts as shown when it covers more than a quarter of the root view. */
    public static boolean isKeyboardShown(Activity activity, View view) {
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return covered > root.getHeight() / 4;
    }
}
