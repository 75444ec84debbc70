/*
 * Shows short toasts and warns the user when a request result reports an expired login session.
 * showToast uses the caller's Context on the caller's thread. showToastOnMainThread posts to the
 * main looper with the application context, so it can be called from any thread.
 */
package com.veltevio.gpgame.module.pay.crypto;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.veltevio.gpgame.module.pay.request.RequestResult;
import com.xxlib.utils.AppContext;

/**
 * Toast弹出工具
 */
public class ToastUtil {
    public static void showToast(Context context, CharSequence content) {
        showToastWithDuration(context, content, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence content, int duration) {
        Toast toast = Toast.makeText(context, content, duration);
        toast.show();
    }

    /**
     * 处理session过期
     */
    public static void handleSessionExpired(final Activity activity, RequestResult result) {
        boolean sessionExpired = false;
        int errCode = 0;
        try {
            errCode = result.errCode;
            // Expiry requires errCode 201 and an extra that parses to 1002. If result is null or
            // extra is non-numeric, the exception is caught and printed, and no toast is shown.
            if (errCode == 201) {//session过期错误码，201
                errCode = Integer.valueOf(result.extra);
                if (errCode == 1002) {//session过期详细错误码1002 ,表示 session 过期
                    sessionExpired = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sessionExpired) {
            // The result may arrive off the UI thread, so the toast is posted through
            // runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity, "您的登录态已失效，请退出游戏后，重新登录！");
                }
            });
        }
    }

    public static void showToastOnMainThread(final String msg) {
        // Posting to a Handler on the main looper lets background threads show a toast.
        new Handler(AppContext.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(AppContext.getContext(), msg);
            }
        });
    }

}
