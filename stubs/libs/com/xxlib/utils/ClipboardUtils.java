// Replacement for the maker's xxlib class ClipboardUtils, written from its callers.
package com.xxlib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public class ClipboardUtils {
    /** Copies the text; with showToast, tells the user it was copied. */
    public static void copy(Context context, CharSequence text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        if (showToast) {
            ToastUtils.show(context, "已复制到剪贴板");
        }
    }

    public static void copyText(Context context, String text, boolean showToast) {
        copy(context, text, showToast);
    }

    /** Copies the text and shows the given toast. */
    public static void copyText(Context context, String text, String toast) {
        copy(context, text, false);
        ToastUtils.show(context, toast);
    }

    public static void copyText(CharSequence text, Context context) {
        copy(context, text, false);
    }
}
