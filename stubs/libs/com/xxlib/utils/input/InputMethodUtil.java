// Stand-in for the maker's xxlib soft-keyboard helper, on InputMethodManager.
package com.xxlib.utils.input;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtil {
    static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void show(Context context, EditText editText) {
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Context context, EditText editText) {
        show(context, editText);
    }

    public static void hide(Context context, EditText editText) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        hide(context, editText);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        hide(context, editText);
    }

    /** Hides the keyboard from whatever view of the activity holds the focus. */
    public static void hide(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        hide(activity);
    }

    public static boolean isShowing(Context context, EditText editText) {
        return imm(context).isActive(editText);
    }

    public static boolean isSoftInputShowing(Context context, EditText editText) {
        return isShowing(context, editText);
    }

    /** Lets go of the activity's views when it is destroyed: hides the keyboard and drops the focus. */
    public static void release(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}
