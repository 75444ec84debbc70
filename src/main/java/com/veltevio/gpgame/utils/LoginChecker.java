package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.xxlib.utils.NetworkUtils;

/**
 * Checks, before a profile change is sent, that there is a network and a logged-in user. An
 * expired login is left to the request itself, whose error 1001 the callers handle.
 */
public class LoginChecker {

    public interface CheckCallback {
        void onSuccess();

        void onNotLoggedIn();

        void onFailure();
    }

    public static void checkLogin(CheckCallback callback) {
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onFailure();
        } else if (!UserInfoManager.isLogined()) {
            callback.onNotLoggedIn();
        } else {
            callback.onSuccess();
        }
    }
}
