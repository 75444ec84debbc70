// Stand-in for the maker's xxlib image.ImageCacheUtils: reads a (cached image) file into memory.
package com.xxlib.utils.image;

import java.io.File;
import java.nio.file.Files;

public class ImageCacheUtils {
    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return null;
        }
    }
}
