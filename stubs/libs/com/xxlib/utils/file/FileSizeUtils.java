// Stand-in for the maker's xxlib FileSizeUtils: the space a zip package (APK/XPK) takes once unpacked.
package com.xxlib.utils.file;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileSizeUtils {
    public static long getUnzippedSize(File zip) {
        long size = 0;
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                long s = entries.nextElement().getSize();
                if (s > 0) {
                    size += s;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return size;
    }
}
