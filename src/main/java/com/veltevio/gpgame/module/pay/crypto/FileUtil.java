/*
 * Reads a whole text file into a StringBuilder, writes a string to a file in a chosen charset, and
 * finds and creates a path's parent directory. getParentPath cuts the path at the last platform
 * File.separator, and createParentDirs uses it to find the directory to create. The read and write
 * helpers stand alone and fail in different ways: reading wraps an IOException in a
 * RuntimeException, while writing prints the stack trace and returns false.
 */
package com.veltevio.gpgame.module.pay.crypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

public class FileUtil {
    /**
     * 读取指定路径文件,并返回文字文本
     *
     * @param filePath 文件路径
     * @param type     字符编码
     * @return 文件中的文本字符
     */
    public static StringBuilder readFileText(String filePath, String type) {
        File file = new File(filePath);
        StringBuilder contentStringBuilder = new StringBuilder("");
        // A missing path or a directory skips reading, and the method returns null rather than an
        // empty builder.
        if (file != null && file.isFile()) {
            BufferedReader bufferedReader = null;
            try {
                // An unknown encoding name raises UnsupportedEncodingException, which is an
                // IOException, so it ends up wrapped in the RuntimeException below.
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file), type);
                bufferedReader = new BufferedReader(isr);
                boolean firstLine = true;
                // Lines are joined with CRLF and the last line terminator is dropped, so "a\nb\n"
                // is read as "a\r\nb".
                for (String line; (line = bufferedReader.readLine()) != null; ) {
                    if (!firstLine) {
                        contentStringBuilder.append("\r\n").append(line);
                    } else {
                        contentStringBuilder.append(line);
                        firstLine = false;
                    }
                }
                bufferedReader.close();
                return contentStringBuilder;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                // This close covers the exception path; on success the reader is already closed,
                // and a second close of a BufferedReader has no effect.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获得文件的上级目录路径,路径中没有分隔符时返回空串
     */
    public static String getParentPath(String path) {
        // A null or empty path comes back unchanged. For example, "a/b/c.txt" gives "a/b", and
        // "c.txt", which has no separator, gives "".
        if (!PayStringUtil.isBlank(path)) {
            int lastFileSeparator = path.lastIndexOf(File.separator);
            if (lastFileSeparator == -1) {
                path = "";
            } else {
                path = path.substring(0, lastFileSeparator);
            }
        }
        return path;
    }

    /**
     * 创建指定文件的上级目录
     */
    public static boolean createParentDirs(String filePath) {
        boolean success = false;
        String parentDirPath = getParentPath(filePath);
        if (!PayStringUtil.isBlank(parentDirPath)) {
            File parentDir = new File(parentDirPath);
            // Returns true if the directory already exists or mkdirs creates it. It returns false
            // when the path has no parent part or when a non-directory already has that name.
            success = parentDir.exists() && parentDir.isDirectory() || parentDir.mkdirs();
        }
        return success;
    }

    /**
     * 将文本写入文件中,如果已存在同名文件,则会被覆写
     *
     * @param text    文本内容
     * @param file    写入的文件
     * @param charset 编码
     */
    public static boolean writeTextToFile(String text, File file, String charset) {
        boolean success = false;
        if (text == null || file == null) {
            return false;
        }
        OutputStreamWriter writer = null;
        StringReader strReader = new StringReader(text);
        try {
            // A null charset falls back to utf-8. FileOutputStream truncates an existing file, so
            // the old content is replaced.
            writer = new OutputStreamWriter(new FileOutputStream(file), charset == null ? "utf-8" : charset);
            char[] buffer = new char[1024];
            int len;
            // The text is copied in chunks of up to 1024 chars until the StringReader reports -1.
            while ((len = strReader.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            strReader.close();
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

}
