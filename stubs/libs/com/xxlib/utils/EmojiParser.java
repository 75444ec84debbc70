// Replacement for the maker's xxlib class EmojiParser, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Turns received text into display text: escaped system emoji back into characters (see {@link EmojiUtils}). */
public class EmojiParser {
    private static EmojiParser sInstance;

    public static synchronized EmojiParser getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmojiParser();
        }
        return sInstance;
    }

    public String parse(String text) {
        return EmojiUtils.decodeEmoji(text);
    }
}
