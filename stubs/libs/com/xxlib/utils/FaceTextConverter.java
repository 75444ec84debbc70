// Replacement for the maker's xxlib class FaceTextConverter, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Turns received text into display text: escaped system emoji back into characters (see {@link EmojiUtils}). */
public class FaceTextConverter {
    private static FaceTextConverter sInstance;

    public static synchronized FaceTextConverter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FaceTextConverter();
        }
        return sInstance;
    }

    public String convert(String text) {
        return EmojiUtils.decodeEmoji(text);
    }
}
