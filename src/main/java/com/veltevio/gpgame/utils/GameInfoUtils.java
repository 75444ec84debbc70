/*
 * Null-guarded readers over a GameInfo message. Each walks from GameInfo through its game data to
 * base info, apk file, category, author or detail, and returns the field once every link is
 * non-null. Otherwise text readers fall back to "", numeric readers to 0 and hasReplies to false.
 * Several methods are aliases that call one base reader, so changing a base reader changes every
 * alias. The superscript colour readers turn a colour string into an int through ColorUtils.
 */
package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.xxlib.utils.color.ColorUtils;

/**
 * 游戏信息，提供基础的安全方法
 */
public class GameInfoUtils {

    public static String getDisplayName(GameInfo info) {
        // Example: info that has game data but no base info yields "" instead of a
        // NullPointerException.
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null ? info.getGameData().getBaseInfo().getDisplayName() : "";
    }

    public static long getFileSize(GameInfo info) {
        // A game with base info but no apk file reports size 0, the same as a null GameInfo.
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
        // 0 stands both for missing game data and for a real version code of 0.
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
        // Reads the reply count on GameInfo itself, not on game data. It is false for null info or
        // for a count of 0 or below.
        return info != null && info.getReplyCount() > 0;
    }

    public static long getPostTime(GameInfo info) {
        // The post time is passed through in whatever unit game data stores. It is 0 when game
        // data is absent.
        return info != null && info.getGameData() != null ? info.getGameData().getPostTime() : 0;
    }


    public static String getShareUrl(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getGameData() != null && gameInfo.getGameData().getBaseInfo() != null ?
                gameInfo.getGameData().getBaseInfo().getShareUrl() : "";
    }

    // The pages name the game's shown name in several ways; all of them read the display name.
    public static String getName(GameInfo info) {
        return getDisplayName(info);
    }

    public static String getGameName(GameInfo info) {
        return getDisplayName(info);
    }

    public static String getAppName(GameInfo info) {
        return getDisplayName(info);
    }

    public static String getTitleName(GameInfo info) {
        return getDisplayName(info);
    }

    public static String getPkg(GameInfo info) {
        return getPackageName(info);
    }

    public static String getCategory(GameInfo info) {
        return getCategoryName(info);
    }

    public static long getAppSize(GameInfo info) {
        return getFileSize(info);
    }

    // The apk's address: download url, apk url and apk path are the same value.
    public static String getDownloadUrl(GameInfo info) {
        // Uses the same null chain as getFileSize, so a game whose base info lacks an apk file
        // gives "" here and 0 there.
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null &&
                info.getGameData().getBaseInfo().getApkFile() != null ? info.getGameData().getBaseInfo().getApkFile().getUrl() : "";
    }

    public static String getApkUrl(GameInfo info) {
        return getDownloadUrl(info);
    }

    public static String getApkPath(GameInfo info) {
        return getDownloadUrl(info);
    }

    public static String getVersionName(GameInfo info) {
        // Unlike getVersionCode, which reads game data, the version name comes from base info.
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null ? info.getGameData().getBaseInfo().getVersionName() : "";
    }

    /** Page opened instead of a download for games without an apk. */
    public static String getJumpUrl(GameInfo info) {
        return info != null && info.getGameData() != null && info.getGameData().getBaseInfo() != null ? info.getGameData().getBaseInfo().getJumpUrl() : "";
    }

    public static String getEventDesc(GameInfo info) {
        // Read from game data, not base info; "" when game data is absent.
        return info != null && info.getGameData() != null ? info.getGameData().getEventDesc() : "";
    }

    /** Server open time in seconds. */
    public static long getOpenTime(GameInfo info) {
        return info != null && info.getGameData() != null ? info.getGameData().getOpenTime() : 0;
    }

    // Superscript tag of a game row; colours are "#rrggbb" strings, 0 when unset.
    public static String getTag(GameInfo info) {
        // Reads the detail message rather than game data, so a tag can be present when game data
        // is missing.
        return info != null && info.getDetail() != null ? info.getDetail().getSuperscript() : "";
    }

    public static int getTagTextColor(GameInfo info) {
        // 0 is passed as parseColor's fallback, matching the 0 returned when detail is missing. As
        // an ARGB int, 0 is fully transparent.
        return info != null && info.getDetail() != null ? ColorUtils.parseColor(info.getDetail().getSuperscriptTextColor(), 0) : 0;
    }

    public static int getTagBgColor(GameInfo info) {
        // Same rule as the text colour: no detail or no usable colour string both end at 0.
        return info != null && info.getDetail() != null ? ColorUtils.parseColor(info.getDetail().getSuperscriptBgColor(), 0) : 0;
    }
}
