// Replacement for the maker's xxlib class ChannelUtil, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** The channel stamped into this app's own APK comment (see {@link ChannelUtils}). */
public class ChannelUtil {
    /** The stamped channel number, 0 when the APK carries none. */
    public static int getChannelType() {
        Context context = AppContext.getContext();
        String comment = context == null ? null : ZipCommentUtil.readComment(context.getApplicationInfo().sourceDir);
        try {
            return comment == null ? 0 : Integer.parseInt(comment.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
