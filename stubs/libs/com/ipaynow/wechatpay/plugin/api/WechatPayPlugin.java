// Stand-in for the ipaynow WeChat-pay plugin (not served; a pay SDK): no payment is made. pay()
// answers the result activity at once, through its onActivityResult (request 0, result 1), with
// respCode "02" (cancelled).
package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public class WechatPayPlugin {
    private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();
    private Activity resultActivity;

    public static WechatPayPlugin getInstance() {
        return INSTANCE;
    }

    public WechatPayPlugin init(Context context) {
        return this;
    }

    public WechatPayPlugin setCallResultActivity(Activity activity) {
        resultActivity = activity;
        return this;
    }

    public WechatPayPlugin setShowConfirmDialog(boolean show) {
        return this;
    }

    public void pay(String orderInfo) {
        final Activity activity = resultActivity;
        if (activity == null) {
            return;
        }
        final Intent data = new Intent().putExtra("respCode", "02").putExtra("errorCode", "")
                .putExtra("respMsg", "cancelled").putExtra("errinfo", "");
        activity.runOnUiThread(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, 0, 1, data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
