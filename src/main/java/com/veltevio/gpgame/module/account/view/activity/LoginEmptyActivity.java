/*
 * Relays the LOGIN_RESULT extra of an intent to UserCenterEngine, both on creation and when a
 * running instance receives a new intent. A result of 0 restarts the login screen through
 * UserCenterEngine.startLogin and leaves this activity open. A missing extra or a failed read
 * counts as 0. Any other value reports a result and finishes.
 */
package com.veltevio.gpgame.module.account.view.activity;

import com.veltevio.gpgame.view.activity.UserBaseActivity;

import android.content.Intent;
import android.os.Bundle;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.xxlib.utils.log.Logger;

/**
 * 盒子中转界面
 */

public class LoginEmptyActivity extends UserBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("LoginEmptyActivity", "onCreate " + this);
        Intent intent = getIntent();
        handleLoginResult(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("LoginEmptyActivity", "onNewIntent " + this);
        handleLoginResult(intent);
    }

    protected void handleLoginResult(Intent intent) {
        int loginResult = 0;
        // If reading the extra throws, loginResult keeps its default of 0, so the login screen is
        // started again.
        try {
            loginResult = intent.getIntExtra("LOGIN_RESULT", 0);
            Logger.log("LoginEmptyActivity", "loginResult " + loginResult);
        } catch (Exception e) {
            Logger.logException("LoginEmptyActivity", e);
        }
        if (loginResult == 0) {
            UserCenterEngine.startLogin(this);
        } else {
            // Result 2 is forwarded unchanged, without consulting UserInfoManager.
            if (loginResult == 2) {
                UserCenterEngine.getInstance().onLoginResult(2);
            } else {
                // For results other than 0 and 2, the state comes from UserInfoManager: 0 if logged
                // in, 1 if not.
                if (UserInfoManager.getInstance().isLogined()) {
                    UserCenterEngine.getInstance().onLoginResult(0);
                } else {
                    UserCenterEngine.getInstance().onLoginResult(1);
                    Logger.logError("LoginEmptyActivity", "login fail. pay attention.pay attention.");
                }
            }
            finish();
        }
    }

}
