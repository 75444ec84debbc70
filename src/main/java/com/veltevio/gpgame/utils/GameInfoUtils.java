package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.proto.GameProto.GameInfo;

/**
 * 游戏信息，提供基础的安全方法
 */
public class GameInfoUtils {

    public static String getDisplayName(GameInfo info) {
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null ? info.getGameData().getBaseInfo().getDisplayName() : "";
    }

    public static long getFileSize(GameInfo info) {
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null &&
                info.getGameData().getBaseInfo().getApkFile() != null ? info.getGameData().getBaseInfo().getApkFile().getFileSize() : 0;
    }

    public static String getIconUrl(GameInfo info) {
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null ? info.getGameData().getBaseInfo().getIconUrl() : "";
    }

    public static String getPackageName(GameInfo info) {
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null ? info.getGameData().getBaseInfo().getPackageName() : "";
    }

    public static String getCategoryName(GameInfo info) {
        return info != null && info.getGameData() != null && info.getGameData().getCategory() != null ? info.getGameData().getCategory().getName() : "";
    }

    public static int getVersionCode(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getVersionCode() : 0;
    }

    public static String getDescription(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getDescription() : "";
    }

    public static String getSummary(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getSummary() : "";
    }

    public static String getUpdateNotes(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getUpdateNotes() : "";
    }

    public static int getDownloadCount(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getDownloadCount() : 0;
    }

    public static int getRating(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getRating() : 0;
    }

    public static String getAuthorName(GameInfo info) {
        return info != null && info.getGameData() != null &&
                info.getGameData().getAuthor() != null ? info.getGameData().getAuthor().getName() : "";
    }

    public static int getAuthorLevel(GameInfo info) {
        return info != null && info.getGameData() != null &&
                info.getGameData().getAuthor() != null ? info.getGameData().getAuthor().getLevel() : 0;
    }

    public static boolean hasReplies(GameInfo info) {
        return info != null && info.getReplyCount() > 0;
    }

    public static long getPostTime(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getPostTime() : 0;
    }


    public static String getShareUrl(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getGameData() != null && gameInfo.getGameData().getBaseInfo() != null ?
                gameInfo.getGameData().getBaseInfo().getShareUrl() : "";
    }
}
