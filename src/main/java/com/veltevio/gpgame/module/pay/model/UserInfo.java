/*
 * Serializable holder for one user's login and profile values, with plain getters and setters and
 * no checks or logic of its own.
 */
package com.veltevio.gpgame.module.pay.model;

import java.io.Serializable;

/** The pay SDK's session user (UserSession), filled from the host's login. */
public class UserInfo implements Serializable {
    /**
     * Pinned so that changing this class does not by itself make earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String fields start as empty strings, so a new instance returns "" rather than null; the
     * setters store whatever they are given, null included.
     */
    private String username = "";
    /**
     * Defaults to 0 until set, as vip defaults to false.
     */
    private int uin;
    private String nickName = "";
    private String loginKey = "";
    private String gameUid = "";
    private boolean vip;

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public int getUin() { return uin; }

    public void setUin(int uin) { this.uin = uin; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getLoginKey() { return loginKey; }

    public void setLoginKey(String loginKey) { this.loginKey = loginKey; }

    public String getGameUid() { return gameUid; }

    public void setGameUid(String gameUid) { this.gameUid = gameUid; }

    public boolean isVip() { return vip; }

    public void setVip(boolean vip) { this.vip = vip; }
}
