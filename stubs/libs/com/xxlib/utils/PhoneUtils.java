// Replacement for the maker's xxlib class PhoneUtils, written from its callers.
package com.xxlib.utils;

/** Mobile number check, see {@link StringUtils#isMobileNum}. */
public class PhoneUtils {
    public static boolean isPhoneNum(String text) {
        return StringUtils.isMobileNum(text);
    }
}
