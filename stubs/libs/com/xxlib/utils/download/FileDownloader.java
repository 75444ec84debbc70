// Stand-in for the maker's xxlib FileDownloader: fetches a URL into a file with HttpURLConnection,
// reporting progress; true when the whole file arrived.
package com.xxlib.utils.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    public static boolean download(String url, String savePath, DownloadProgress.ProgressListener listener) {
        HttpURLConnection conn = null;
        File file = new File(savePath);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            int total = conn.getContentLength();
            int done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100L / total) : -1;
                    if (listener != null && total > 0 && percent != lastPercent && done < total) {
                        lastPercent = percent;
                        listener.onProgress(total, done);
                    }
                }
            }
            if (done == 0 || (total > 0 && done != total)) {
                return false;
            }
            if (listener != null) {
                listener.onProgress(done, done);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
