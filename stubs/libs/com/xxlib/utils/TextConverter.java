// Replacement for the maker's xxlib class TextConverter, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Turns received text into display text: escaped system emoji back into characters (see {@link EmojiUtils}). */
public class TextConverter {
    private static TextConverter sInstance;

    public static synchronized TextConverter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TextConverter();
        }
        return sInstance;
    }

    public String convert(String text) {
        return EmojiUtils.decodeEmoji(text);
    }
}
