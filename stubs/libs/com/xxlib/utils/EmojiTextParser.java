// Replacement for the maker's xxlib class EmojiTextParser, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Input text as it is sent or copied: plain text (emoji as "[name]" codes), system emoji escaped. */
public class EmojiTextParser {
    public static String parse(CharSequence text, Context context) {
        return EmojiUtils.encodeEmoji(context, text == null ? null : text.toString());
    }
}
