package com.veltevio.gpgame.config;

public class PathConfig {

    public static String DOWNLOAD_DIR = StoragePaths.downloadsDir;
}
