// Stand-in for the old Weibo share SDK 3.x web-page item (not served).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
