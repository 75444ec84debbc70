package com.veltevio.gpgame.config;

/**
 * Debug switches and the one server host setting every ServerUrls URL is built from.
 */
public class DebugConfig {

    public static boolean isUrlTest = false;

    public static boolean isStatDebug = false;

    public static boolean isPushDebug = false;

    /** Scheme, host and port of the app's server; a stand-in on this machine by default. */
    public static String serverHost = System.getProperty("gpgame.server", "http://127.0.0.1:18480");
}
