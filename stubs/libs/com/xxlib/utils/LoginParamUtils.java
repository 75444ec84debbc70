// Replacement for the maker's xxlib class LoginParamUtils, written from its callers.
package com.xxlib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The login parameters handed to web pages. */
public class LoginParamUtils {
    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "uin=..&loginKey=..&imei=..&productId=..&deviceToken=..", the values URL-encoded when urlEncode is set. */
    public static String buildParams(String uin, String loginKey, String imei, int productId, String deviceToken, boolean urlEncode) {
        String[] values = {uin, loginKey, imei, String.valueOf(productId), deviceToken};
        String[] names = {"uin", "loginKey", "imei", "productId", "deviceToken"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            String value = values[i] == null ? "" : values[i];
            sb.append(i == 0 ? "" : "&").append(names[i]).append('=').append(urlEncode ? encode(value) : value);
        }
        return sb.toString();
    }
}
