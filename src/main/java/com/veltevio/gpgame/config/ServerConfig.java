package com.veltevio.gpgame.config;

/**
 * Endpoint of the honey (bind/withdraw) requests; set by ServerUrls with the other URLs.
 */
public class ServerConfig {

    public static String CGI_SERVER;

    static {
        ServerUrls.getHost();
    }
}
