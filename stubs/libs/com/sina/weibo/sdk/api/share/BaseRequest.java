// Stand-in for the old Weibo share SDK 3.x request (not served).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
