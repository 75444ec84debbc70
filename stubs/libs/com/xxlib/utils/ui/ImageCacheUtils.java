// Stand-in for the maker's xxlib ui.ImageCacheUtils: drops the disk-cached copy of an image URL
// (cache folder "image_cache" in the app's cache dir, one file per URL named by its MD5).
package com.xxlib.utils.ui;

import com.xxlib.utils.AppContext;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ImageCacheUtils {
    public static boolean removeCache(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            String name = String.format("%032x", new BigInteger(1, md5));
            File file = new File(new File(AppContext.getContext().getCacheDir(), "image_cache"), name);
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
