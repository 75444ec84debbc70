package com.veltevio.gpgame.config;

/**
 * Server switch settings and the cache folder (where the need-update list is kept).
 */
public class AppConfig {

    public static boolean USE_TEST_SERVER = DebugConfig.isUrlTest;

    public static boolean SHOW_SERVER_SWITCH = false;

    public static String cacheDir = StoragePaths.downloadConfigDir;
}
