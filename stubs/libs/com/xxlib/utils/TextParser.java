// Replacement for the maker's xxlib class TextParser, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Turns received text into display text: escaped system emoji back into characters (see {@link EmojiUtils}). */
public class TextParser {
    private static TextParser sInstance;

    public static synchronized TextParser getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TextParser();
        }
        return sInstance;
    }

    public String parse(String text) {
        return EmojiUtils.decodeEmoji(text);
    }
}
