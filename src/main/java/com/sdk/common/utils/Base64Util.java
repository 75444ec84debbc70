/*
 * Turns a string into its UTF-8 bytes and those bytes into a single-line Base64 string, using
 * Android's encoder.
 */
package com.sdk.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Base64Util {
    public static String encodeString(String s) {
        try {
            return encodeBytes(s.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Null here tells callers that encoding failed, in place of an exception.
            return null;
        }
    }

    public static String encodeBytes(byte[] bytes) {
        // URL_SAFE | NO_WRAP
        return Base64.encodeToString(bytes, 10);
    }
}
