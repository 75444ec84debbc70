package com.veltevio.gpgame.config;

/**
 * Channel numbers and app-wide constants. channelId goes into the request header; channel is the
 * channel written into statistics, crash reports and downloaded APKs; whitelistChannel replaces it for the
 * packages in packageWhitelist.
 */
public class GlobalConfig {

    public static int channelId = 0;

    public static int channel = 0;

    public static int whitelistChannel = 0;

    public static String[] packageWhitelist = new String[0];

    /** Period of the package-state refresh. */
    public static long packageStateRefreshMs = 30 * 60 * 1000L;
}
