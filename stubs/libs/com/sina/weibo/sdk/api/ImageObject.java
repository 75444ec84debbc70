// Stand-in for the old Weibo share SDK 3.x image item (not served).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = bitmap == null ? null : jpeg(bitmap);
    }
}
