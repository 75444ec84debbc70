// Replacement for the maker's xxlib class LibInit, written from its callers.
package com.xxlib.utils;

/** Starts the library's shared image loader (its worker pool and memory cache) at app start. */
public class LibInit {
    public static void init() {
        ImageLoader.getInstance();
    }
}
