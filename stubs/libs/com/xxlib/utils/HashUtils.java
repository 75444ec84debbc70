// Replacement for the maker's xxlib class HashUtils, written from its callers.
package com.xxlib.utils;

/** Text hashes used as keys (MD5, lower-case hex). */
public class HashUtils {
    public static String hash(String text) {
        return Md5Utils.md5(text);
    }

    public static String md5(String text) {
        return Md5Utils.md5(text);
    }
}
