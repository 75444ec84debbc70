package com.veltevio.gpgame.config;

/**
 * Folders for download records, the app's own update, pictures and screenshots.
 */
public class AppConfig2 {

    public static String DOWNLOAD_INFO_DIR = StoragePaths.downloadConfigDir;

    public static String DOWNLOAD_PATH = StoragePaths.downloadsDir;

    public static String PIC_DIR = StoragePaths.imageDir;

    public static String IMAGE_SAVE_PATH = StoragePaths.imageDir + "save/";

    public static String picSaveDir = IMAGE_SAVE_PATH;

    public static String photoDir = StoragePaths.imageDir + "photo/";

    public static String screenshotDir = StoragePaths.imageDir + "screenshot/";
}
