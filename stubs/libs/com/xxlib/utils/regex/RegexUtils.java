// Stand-in for the maker's xxlib RegexUtils: the account-name check of AccountValidator.
package com.xxlib.utils.regex;

public class RegexUtils extends com.xxlib.utils.validate.AccountValidator {
}
