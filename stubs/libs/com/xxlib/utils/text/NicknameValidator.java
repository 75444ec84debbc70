// Stand-in for the maker's xxlib nickname check: 1 to 16 Chinese characters, letters, digits,
// underscores or hyphens.
package com.xxlib.utils.text;

import java.util.regex.Pattern;

public class NicknameValidator {
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]{1,16}$");

    public static boolean isValid(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }
}
