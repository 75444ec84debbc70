// Stand-in for the maker's xxlib AccountUtils: the account-name check of AccountValidator.
package com.xxlib.utils.account;

public class AccountUtils extends com.xxlib.utils.validate.AccountValidator {
}
