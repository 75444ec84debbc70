// Replacement for the maker's xxlib class EmojiSpanner, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.text.Spannable;

/** Emoji codes shown as images, see {@link EmojiUtils#parseEmoji}. */
public class EmojiSpanner {
    public static Spannable getSpannable(Context context, String text, int size) {
        return EmojiUtils.parseEmoji(context, text, size);
    }

    public static Spannable getDefaultSpannable(Context context, String text) {
        return EmojiUtils.parseEmoji(context, text);
    }

    public static Spannable spanEmoji(Context context, String text, int size) {
        return EmojiUtils.parseEmoji(context, text, size);
    }
}
