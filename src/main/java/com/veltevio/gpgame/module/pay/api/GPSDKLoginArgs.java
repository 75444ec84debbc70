/*
 * Chainable holder of the logged-in user's name, uin, login key and nickname; login copies them
 * into UserSession, storing a null key as "" and also the uin as the game uid text.
 */
package com.veltevio.gpgame.module.pay.api;

/** The host app's logged-in user, handed to the pay SDK's session. */
public class GPSDKLoginArgs {
    public String mUserName = "";
    public int mLoginUin;
    public String mLoginKey = "";
    public String mNickName = "";

    public GPSDKLoginArgs setUserName(String userName) {
        mUserName = userName;
        return this;
    }

    public GPSDKLoginArgs setLoginUin(int loginUin) {
        mLoginUin = loginUin;
        return this;
    }

    public GPSDKLoginArgs setLoginKey(String loginKey) {
        mLoginKey = loginKey;
        return this;
    }

    public GPSDKLoginArgs setNickName(String nickName) {
        mNickName = nickName;
        return this;
    }
}
