// Replacement for the maker's xxlib class EmojiManager, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Turns received text into display text: escaped system emoji back into characters (see {@link EmojiUtils}). */
public class EmojiManager {
    private static EmojiManager sInstance;

    public static synchronized EmojiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EmojiManager();
        }
        return sInstance;
    }

    public String convertEmoji(String text) {
        return EmojiUtils.decodeEmoji(text);
    }

    public String parse(String text) {
        return EmojiUtils.decodeEmoji(text);
    }

    public String replaceEmoji(String text) {
        return EmojiUtils.decodeEmoji(text);
    }

    public String parseEmoji(String text) {
        return EmojiUtils.decodeEmoji(text);
    }
}
