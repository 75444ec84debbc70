// Replacement for the maker's xxlib class TextFormatter, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Received text for display: escaped system emoji as characters, line breaks normalised, blank-line runs cut (leading spaces kept). */
public class TextFormatter {
    private static TextFormatter sInstance;

    public static synchronized TextFormatter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TextFormatter();
        }
        return sInstance;
    }

    public String format(String text) {
        return StringUtils.formatText(EmojiUtils.decodeEmoji(text));
    }
}
