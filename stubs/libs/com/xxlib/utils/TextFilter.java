// Replacement for the maker's xxlib class TextFilter, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Drops invisible characters from text before it is sent, see {@link StringUtils#stripSpecialChars}. */
public class TextFilter {
    public static String filter(String text, Context context) {
        return StringUtils.stripSpecialChars(text);
    }
}
