// Replacement for the maker's xxlib class ValidatorUtils, written from its callers.
package com.xxlib.utils;

import java.util.regex.Pattern;

/** Login account checks. */
public class ValidatorUtils {
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");

    public static boolean isPhoneNumber(String text) {
        return StringUtils.isMobileNum(text);
    }

    /** 4 to 20 letters, digits or underscores, starting with a letter. */
    public static boolean isUserName(String text) {
        return text != null && USER_NAME.matcher(text).matches();
    }
}
