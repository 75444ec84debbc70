// Stand-in for the maker's older xxlib XPK installer API: the unpacking of com.xxlib.utils.xpk.XpkInstaller.
package com.xxlib.utils.install;

import android.content.Context;

import org.json.JSONException;

import java.io.File;

public class XpkInstaller extends com.xxlib.utils.xpk.XpkInstaller {
    public interface UnzipProgressListener {
        void onProgress(UnzipState unzipState);
    }

    public static boolean isInstalled(String dir) throws JSONException {
        return checkPrepared(dir);
    }

    public static UnzipResult unzip(Context context, File xpk, String dir, final UnzipProgressListener listener) {
        return com.xxlib.utils.xpk.XpkInstaller.unzip(context, xpk, dir, new com.xxlib.utils.xpk.XpkInstaller.UnzipProgressListener() {
            @Override
            public void onStateChanged(UnzipState unzipState) {
                if (listener != null) {
                    listener.onProgress(unzipState);
                }
            }
        });
    }
}
