package com.veltevio.gpgame.config;

/**
 * Server switch settings and the cache folder (where the need-update list is kept); folders for
 * download records, the app's own update, pictures and screenshots; the voucher FAQ page (set by
 * ServerUrls with the other URLs).
 */
public class AppConfig {

    public static boolean USE_TEST_SERVER = DebugConfig.isUrlTest;

    public static boolean SHOW_SERVER_SWITCH = false;

    public static String cacheDir = StoragePaths.downloadConfigDir;

    public static String DOWNLOAD_INFO_DIR = StoragePaths.downloadConfigDir;

    public static String DOWNLOAD_PATH = StoragePaths.downloadsDir;

    public static String PIC_DIR = StoragePaths.imageDir;

    public static String IMAGE_SAVE_PATH = StoragePaths.imageDir + "save/";

    public static String picSaveDir = IMAGE_SAVE_PATH;

    public static String photoDir = StoragePaths.imageDir + "photo/";

    public static String screenshotDir = StoragePaths.imageDir + "screenshot/";

    public static String VOUCHER_FAQ_URL;

    static {
        ServerUrls.getHost();
    }
}
