// Replacement for the maker's xxlib class ChannelUtils, written from its callers.
package com.xxlib.utils;

/** Stamps a channel number into an APK's archive comment. */
public class ChannelUtils {
    public static boolean writeChannel(String apkPath, int channel) {
        return ZipCommentUtil.addComment(apkPath, String.valueOf(channel));
    }
}
