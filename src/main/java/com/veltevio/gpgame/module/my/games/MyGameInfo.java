/*
 * Holds one row of the my-games list: display strings taken from a cached GameProto.GameInfo, the
 * raw message itself, and three flags that MyGamesManager changes while the list is rebuilt or
 * edited. The class only stores values and does no checks or formatting of its own.
 */
package com.veltevio.gpgame.module.my.games;

import com.veltevio.gpgame.proto.GameProto;

/**
 * 我的游戏列表类.
 */
public class MyGameInfo {

    // 游戏图标Url
    private String iconUrl;

    // 游戏名称
    private String name;

    // 游戏包名
    private String packageName;

    // 游戏当前安装的版本号
    private String installedVersion;

    // 游戏可更新的新版本号
    private String latestVersion;

    // 游戏安装包大小
    private String size;

    // 游戏是否拥有礼包
    private boolean gift;

    // 游戏是否已置顶
    private boolean alreadyTop;

    // 游戏是否选中编辑，true:选中编辑图标可见，false:不选中编辑图标不可见.
    private boolean selected;

    // 游戏信息
    private GameProto.GameInfo gameData;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * Stays unset unless the game is installed, a primary cache entry exists for its package and
     * the installed version compares lower than the cached one.
     */
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getSize() {
        return size;
    }

    /**
     * Null means the cached file size was zero or less; otherwise it holds an already formatted
     * size string.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public boolean isAlreadyTop() {
        return alreadyTop;
    }

    /**
     * True while the game is in the committed pinned list; commitEditTopList clears it on every
     * other game.
     */
    public void setAlreadyTop(boolean alreadyTop) {
        this.alreadyTop = alreadyTop;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * In edit mode this marks the row as picked for pinning; addToTop and removeFromTop set it,
     * and applyEditPositions flips it back on cancel.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public GameProto.GameInfo getGameData() {
        return gameData;
    }

    public void setGameData(GameProto.GameInfo gameData) {
        this.gameData = gameData;
    }
}
