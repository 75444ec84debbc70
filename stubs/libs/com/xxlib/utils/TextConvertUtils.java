// Replacement for the maker's xxlib class TextConvertUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Text as it is sent: system emoji escaped, see {@link EmojiUtils#encodeEmoji}. */
public class TextConvertUtils {
    public static String convert(String text, Context context) {
        return EmojiUtils.encodeEmoji(context, text);
    }
}
