// Stand-in for the maker's xxlib d.BitmapUtils: a grey copy of a bitmap.
package com.xxlib.utils.d;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static Bitmap toGray(Bitmap src) {
        return com.xxlib.utils.bitmap.BitmapUtils.toGrayBitmap(src);
    }
}
