// Replacement for the maker's xxlib class ToastUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows toasts (short unless a duration is given); may be called from any thread (the toast is posted to the main thread). */
public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        showOnMainThread(context, text, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(CharSequence text, int duration) {
        showOnMainThread(AppContext.getContext(), text, duration);
    }

    private static void showOnMainThread(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getText(resId));
        }
    }

    public static void show(CharSequence text) {
        show(AppContext.getContext(), text);
    }

    public static void show(int resId) {
        show(AppContext.getContext(), resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }
}
