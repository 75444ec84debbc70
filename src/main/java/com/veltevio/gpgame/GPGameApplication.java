package com.veltevio.gpgame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veltevio.gpgame.engine.account.CurrentActivityHolder;
import com.veltevio.gpgame.engine.account.InitManager;

public class GPGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        InitManager.initWhenApplication(this);
        // CurrentActivityHolder (dialogs over the screen in front, refresh after login) follows the resumed screen.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) { CurrentActivityHolder.getInstance().setActivity(activity); }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }
}
