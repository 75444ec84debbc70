// Replacement for the maker's xxlib class ToastUtil, written from its callers.
package com.xxlib.utils;

/** Older name of {@link ToastUtils}. */
public class ToastUtil {
    public static void show(int resId) {
        ToastUtils.show(resId);
    }
}
