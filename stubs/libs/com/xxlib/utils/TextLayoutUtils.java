// Replacement for the maker's xxlib class TextLayoutUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.text.Spannable;

/** Text of posts, comments and mail between its sent form and its display form (see {@link EmojiUtils}). */
public class TextLayoutUtils {
    /** Input text tidied before sending: line breaks normalised, blank-line runs cut, ends trimmed. */
    public static String format(Context context, String text) {
        return StringUtils.formatText(text).trim();
    }

    public static int getDrawableResId(Context context, String name) {
        return EmojiUtils.getDrawableResId(context, name);
    }

    /** Received text as plain display text (escaped system emoji as characters). */
    public static String toDisplayText(Context context, String text) {
        return EmojiUtils.decodeEmoji(text);
    }

    public static Spannable toSpannable(Context context, String text, int emojiSize) {
        return EmojiUtils.parseEmoji(context, text, emojiSize);
    }

    public static Spannable layoutText(Context context, String text, int emojiSize) {
        return EmojiUtils.parseEmoji(context, EmojiUtils.decodeEmoji(text), emojiSize);
    }

    public static Spannable layoutText(Context context, String text) {
        return EmojiUtils.parseEmoji(context, EmojiUtils.decodeEmoji(text));
    }
}
