// Stand-in for the maker's xxlib FileSizeUtil: the size of a file in bytes.
package com.xxlib.utils.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileSizeUtil {
    public static long getFileSize(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return file.length();
    }
}
