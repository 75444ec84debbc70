// Replacement for the maker's xxlib class HashUtil, written from its callers.
package com.xxlib.utils;

/** Older name of {@link HashUtils}. */
public class HashUtil {
    public static String hash(String text) {
        return HashUtils.hash(text);
    }

    public static String md5(String text) {
        return HashUtils.md5(text);
    }
}
