// Stand-in for the maker's xxlib account-name check: a letter first, then letters, digits or
// underscores, 6 to 20 characters in all.
package com.xxlib.utils.validate;

import java.util.regex.Pattern;

public class AccountValidator {
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{5,19}$");

    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }
}
