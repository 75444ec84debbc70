// Stand-in for the maker's xxlib XPK installer. An XPK is a zip holding a game's APK and its data
// files: unzip() writes the APK as <dir>/application.apk, entries under "Android/" (obb/data) to
// the same path on external storage and everything else into <dir>, then records what it wrote in
// <dir>/unzip_info.json; checkPrepared() tells whether that record is complete on disk.
package com.xxlib.utils.xpk;

import android.content.Context;
import android.os.Environment;

import com.xxlib.utils.prefs.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XpkInstaller {
    public static final String APK_NAME = "application.apk";
    static final String INFO_NAME = "unzip_info.json";
    static final String KEY_INFO = "xpk_unzip_info_";

    public static class UnzipStatus {
        public static final int INSTALL_XPK_UPZIP_FINISH = 0;
        public static final int INSTALL_XPK_FILE_NOT_FOUND = 1;
        public static final int INSTALL_XPK_NO_APK = 2;
        public static final int INSTALL_XPK_UNZIP_ERROR = 3;
    }

    public static class UnzipState {
        public final String fileName;
        public final long unzippedBytes;
        public final long totalBytes;

        public UnzipState(String fileName, long unzippedBytes, long totalBytes) {
            this.fileName = fileName;
            this.unzippedBytes = unzippedBytes;
            this.totalBytes = totalBytes;
        }

        @Override
        public String toString() {
            return fileName + " " + unzippedBytes + "/" + totalBytes;
        }
    }

    public static class UnzipResult {
        public int status;
        public String errorMessage;
        /** JSON record of the files written (see checkPrepared). */
        public String unzipInfo;
    }

    public interface UnzipProgressListener {
        void onStateChanged(UnzipState unzipState);
    }

    public static UnzipResult unzip(Context context, File xpk, String dir, UnzipProgressListener listener) {
        UnzipResult result = new UnzipResult();
        if (xpk == null || !xpk.isFile()) {
            result.status = UnzipStatus.INSTALL_XPK_FILE_NOT_FOUND;
            result.errorMessage = "file not found: " + xpk;
            return result;
        }
        File base = new File(dir);
        try (ZipFile zip = new ZipFile(xpk)) {
            long total = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                total += Math.max(0, e.nextElement().getSize());
            }
            JSONArray files = new JSONArray();
            boolean hasApk = false;
            long done = 0;
            byte[] buf = new byte[64 * 1024];
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || name.contains("..")) {
                    continue;
                }
                File target;
                if (!name.contains("/") && name.toLowerCase().endsWith(".apk")) {
                    target = new File(base, APK_NAME);
                    hasApk = true;
                } else if (name.startsWith("Android/")) {
                    target = new File(Environment.getExternalStorageDirectory(), name);
                } else {
                    target = new File(base, name);
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                    }
                }
                files.put(new JSONObject().put("path", target.getAbsolutePath()).put("size", target.length()));
                if (listener != null) {
                    listener.onStateChanged(new UnzipState(name, done, total));
                }
            }
            if (!hasApk) {
                result.status = UnzipStatus.INSTALL_XPK_NO_APK;
                result.errorMessage = "no apk in " + xpk.getName();
                return result;
            }
            JSONObject info = new JSONObject().put("dir", base.getAbsolutePath()).put("files", files);
            result.unzipInfo = info.toString();
            try (OutputStream out = new FileOutputStream(new File(base, INFO_NAME))) {
                out.write(result.unzipInfo.getBytes("UTF-8"));
            }
            result.status = UnzipStatus.INSTALL_XPK_UPZIP_FINISH;
        } catch (Exception e) {
            result.status = UnzipStatus.INSTALL_XPK_UNZIP_ERROR;
            result.errorMessage = e.toString();
        }
        return result;
    }

    /** True when <dir> holds a complete unpack: its record exists and every file in it is on disk whole. */
    public static boolean checkPrepared(String dir) throws JSONException {
        File infoFile = new File(dir, INFO_NAME);
        if (!infoFile.isFile()) {
            return false;
        }
        String text;
        try {
            text = new String(java.nio.file.Files.readAllBytes(infoFile.toPath()), "UTF-8");
        } catch (Exception e) {
            return false;
        }
        JSONArray files = new JSONObject(text).getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            File file = new File(f.getString("path"));
            if (!file.isFile() || file.length() != f.getLong("size")) {
                return false;
            }
        }
        return new File(dir, APK_NAME).isFile();
    }

    public static void saveUnzipInfo(String taskId, String unzipInfo) {
        PrefsUtils.putString(KEY_INFO + taskId, unzipInfo);
    }

    /** Deletes what the unpack of this task wrote (its folder and data files) and forgets the record. */
    public static void deleteInstallFile(String taskId) {
        String text = PrefsUtils.getString(KEY_INFO + taskId);
        PrefsUtils.remove(KEY_INFO + taskId);
        if (text == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject(text);
            JSONArray files = info.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                new File(files.getJSONObject(i).getString("path")).delete();
            }
            com.xxlib.utils.file.ImageCacheUtils.deleteFile(new File(info.getString("dir")));
        } catch (JSONException e) {
            // a broken record leaves nothing to delete
        }
    }
}
