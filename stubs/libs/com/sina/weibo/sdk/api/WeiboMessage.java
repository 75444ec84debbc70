// Stand-in for the old Weibo share SDK 3.x single-item message (not served).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
