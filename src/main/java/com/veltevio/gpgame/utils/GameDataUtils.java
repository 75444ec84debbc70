package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.proto.GameProto.OpenServerItem;

/**
 * Safe reads of an open-server item: its own time and price, and its game's fields through
 * GameInfoUtils.
 */
public class GameDataUtils {

    /** Opening time in seconds. */
    public static long getOpenTime(OpenServerItem item) {
        return item != null ? item.getOpenTime() : 0;
    }

    public static double getPrice(OpenServerItem item) {
        return item != null ? item.getPrice() : 0;
    }

    public static String getIconUrl(OpenServerItem item) {
        return item != null ? GameInfoUtils.getIconUrl(item.getGame()) : "";
    }

    public static String getTitle(OpenServerItem item) {
        return item != null ? GameInfoUtils.getDisplayName(item.getGame()) : "";
    }

    /** The game's maker. */
    public static String getCpName(OpenServerItem item) {
        return item != null ? GameInfoUtils.getAuthorName(item.getGame()) : "";
    }
}
