// Replacement for the maker's xxlib class DownloadIdUtils, written from its callers.
package com.xxlib.utils;

/** Download task ids: the MD5 of the download URL, as the callers key tasks by HashUtil.md5(url). */
public class DownloadIdUtils {
    public static String getTaskId(String url) {
        return Md5Utils.md5(url);
    }
}
