// Stand-in for the old Weibo share SDK 3.x text-plus-image message (not served).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
