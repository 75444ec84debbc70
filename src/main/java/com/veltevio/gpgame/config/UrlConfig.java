package com.veltevio.gpgame.config;

/**
 * The voucher FAQ page; set by ServerUrls with the other URLs.
 */
public class UrlConfig {

    public static String VOUCHER_FAQ_URL;

    static {
        ServerUrls.getHost();
    }
}
