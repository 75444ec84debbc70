/*
 * Hides the soft keyboard, either for the activity's focused view or for a given view, and reports
 * failure as false instead of throwing.
 */
package com.veltevio.gpgame.module.pay.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘
 */
public class KeyboardUtil {
    public static boolean hideKeyboard(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean boolRet;

            try {
                if (imm.isActive()) {
                    // If nothing has focus, getCurrentFocus() returns null. The resulting
                    // NullPointerException is caught and the method returns false. When the input
                    // method is not active, nothing is hidden but the result is true.
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                boolRet = true;
            } catch (Exception ex) {
                boolRet = false;
            }

            return boolRet;
        }
    }

    public static boolean hideKeyboardForView(Context ctx, View v) {
        boolean boolRet;
        InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        try {
            // The result is what hideSoftInputFromWindow reports; a null view or context throws,
            // is caught and gives false.
            boolRet = imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘、
        } catch (Exception ex) {
            boolRet = false;
        }

        return boolRet;
    }
}
