// Stand-in for the old Weibo share SDK 3.x text item (not served).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
