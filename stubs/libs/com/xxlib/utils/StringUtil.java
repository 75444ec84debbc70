// Replacement for the maker's xxlib class StringUtil, written from its callers.
package com.xxlib.utils;

/** Older name of {@link StringUtils}. */
public class StringUtil {
    public static String format(String format, Object... args) {
        return StringUtils.format(format, args);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
