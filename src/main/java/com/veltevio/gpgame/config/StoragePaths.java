package com.veltevio.gpgame.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders and files. Folder paths end with a separator. The shared ones live under
 * gamebox/gpgame on external storage; init(context) moves the private ones into the app's files
 * folder and creates every folder.
 */
public class StoragePaths {

    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gamebox/gpgame/";

    public static String downloadsDir = rootDir + "download/";

    public static String downloadConfigDir = rootDir + "config/";

    public static String imageDir = rootDir + "image/";

    public static String usersDir = rootDir + "users/";

    public static String deviceConfigFile = rootDir + "device.cfg";

    public static String privateImageDir = imageDir + "private/";

    public static String skinInfoFile = downloadConfigDir + "skin_info.json";

    public static String userInfoPath = usersDir + "user_info";

    /** The stored splash ad (a serialized SplashADForFile). */
    public static String splashAdFile = downloadConfigDir + "splash_ad";

    public static void init(Context context) {
        String privateRoot = context.getFilesDir().getAbsolutePath() + "/";
        privateImageDir = privateRoot + "image/";
        skinInfoFile = privateRoot + "skin_info.json";
        userInfoPath = privateRoot + "user_info";
        splashAdFile = privateRoot + "splash_ad";
        ensureDirectory(rootDir);
        ensureDirectory(downloadsDir);
        ensureDirectory(downloadConfigDir);
        ensureDirectory(imageDir);
        ensureDirectory(usersDir);
        ensureDirectory(privateImageDir);
    }

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
