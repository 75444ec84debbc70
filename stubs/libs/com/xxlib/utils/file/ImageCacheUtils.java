// Stand-in for the maker's xxlib file.ImageCacheUtils: deletes a file or a folder with its content.
package com.xxlib.utils.file;

import java.io.File;

public class ImageCacheUtils {
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
