// Replacement for the maker's xxlib class UrlUtils, written from its callers.
package com.xxlib.utils;

/** Adds the logged-in user's parameters to a web page URL. */
public class UrlUtils {
    /** The URL with uin, loginKey, appId and productId (URL-encoded) appended to its query. */
    public static String appendLoginParams(String url, String uin, String loginKey, Object appId, int productId) {
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + "uin=" + LoginParamUtils.encode(uin) + "&loginKey=" + LoginParamUtils.encode(loginKey)
                + "&appId=" + LoginParamUtils.encode(String.valueOf(appId)) + "&productId=" + productId;
    }

    /** As above, plus the deviceId. */
    public static String appendLoginParams(String url, String uin, String loginKey, Object appId, int productId, Object deviceId) {
        return appendLoginParams(url, uin, loginKey, appId, productId) + "&deviceId=" + LoginParamUtils.encode(String.valueOf(deviceId));
    }
}
