// Replacement for the maker's xxlib class ContentUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Comment content for display: emoji images and coloured mentions, see {@link AtUserTextBuilder}. */
public class ContentUtils {
    public static CharSequence formatContent(Context context, String text, int emojiSize) {
        return AtUserTextBuilder.build(context, text, emojiSize);
    }
}
