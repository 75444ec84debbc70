package com.veltevio.gpgame;

import android.app.Application;

import com.veltevio.gpgame.engine.account.InitManager;

public class GPGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        InitManager.initWhenApplication(this);
    }
}
