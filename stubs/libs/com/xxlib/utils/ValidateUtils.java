// Replacement for the maker's xxlib class ValidateUtils, written from its callers.
package com.xxlib.utils;

import java.util.regex.Pattern;

/** Input checks for the account screens. */
public class ValidateUtils {
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

    /** 6 to 16 printable ASCII characters without spaces. */
    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isValidPhoneNum(String text) {
        return StringUtils.isMobileNum(text);
    }

    /** At most 28 characters (the signature screen's limit), with no line break. */
    public static boolean isValidSignature(String text) {
        return text != null && StringUtils.countChars(text) <= 28 && text.indexOf('\n') < 0;
    }
}
