// Replacement for the maker's xxlib class EncryptUtils, written from its callers.
package com.xxlib.utils;

/** One-way encoding of a secret before it is sent (salted codes and passwords): MD5, lower-case hex. */
public class EncryptUtils {
    public static String encrypt(String text) {
        return Md5Utils.md5(text);
    }
}
