// Replacement for the maker's xxlib class FileUtils, written from its callers.
package com.xxlib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/** File reading, writing, copying and downloading. */
public class FileUtils {
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static void makeParent(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        makeParent(target);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /** Renames the file, or copies it and deletes the original where renaming is impossible. */
    public static boolean move(String from, String to) {
        File target = new File(to);
        makeParent(target);
        target.delete();
        return new File(from).renameTo(target) || (copyFile(from, to) && new File(from).delete());
    }

    /** The whole file as text in the charset; null when it can't be read. */
    public static StringBuilder readFile(String path, String charset) {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), charset)) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
            return sb;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bitmap as PNG when the name ends in ".png", else as JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        makeParent(file);
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Body of an HTTP GET; IOException on a non-2xx answer. */
    static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, out);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Downloads the URL into the file (through a temporary file); true on success. */
    public static boolean download(String url, String path) {
        File target = new File(path);
        File temp = new File(path + ".tmp");
        makeParent(target);
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(fetch(url));
        } catch (IOException e) {
            temp.delete();
            return false;
        }
        target.delete();
        return temp.renameTo(target);
    }
}
