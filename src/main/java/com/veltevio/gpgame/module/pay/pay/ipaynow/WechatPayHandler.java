/*
 * Runs a WeChat payment through the iPayNow plugin and turns its activity result into a
 * ChargeResult synchronously. pay registers an ActivityResultListener on the GPMainActivity,
 * starts the plugin on the UI thread, then blocks on a one-slot queue. The listener fills the
 * shared result field from the returned Intent extras and puts it on the queue, which releases
 * pay. Because pay blocks while the plugin launch is posted to the UI thread, it has to be called
 * from a background thread.
 */
package com.veltevio.gpgame.module.pay.pay.ipaynow;

import android.content.Intent;

import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.pay.ChargeResult;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.PayHandler;
import com.veltevio.gpgame.module.pay.ui.GPMainActivity;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * iPayNow微信支付实现类
 */
public class WechatPayHandler implements PayHandler {
    /**
     * One slot, kept for the handler's whole lifetime: each pay takes one item, and add fails
     * while a result is already waiting.
     */
    final BlockingQueue<ChargeResult> resultQueue = new ArrayBlockingQueue<>(1);
    private WechatPayArgs args;
    private ChargeResult result;
    private GPMainActivity activity;
    private ActivityResultListener resultCallback = new ActivityResultListener() {
        @Override
        public void onActivityResult(int req, int res, Intent data) {
            if (data == null) {
                return;
            }
            // Only request code 0 with result code 1 is treated as the plugin's answer; anything
            // else leaves pay waiting.
            if (req != 0 || res != 1) {
                return;
            }

            String respCode = data.getExtras().getString("respCode");
            String errorCode = data.getExtras().getString("errorCode");
            String respMsg = data.getExtras().getString("respMsg");
            String errInfo = data.getExtras().getString("errinfo");
            StringBuilder stringBuilder = new StringBuilder();
            // Maps respCode: 00 gives 9000 with the order price as amount, 02 gives 6001, and 01
            // and 03 give 4000 with respMsg shown as a toast; any other code leaves the result's
            // code untouched but still releases pay.
            if (respCode.equals("00")) {
                Logger.debug("GPPayNowPay", "交易状态:成功");
                result.code = 9000;
                result.amount = args.price;
            } else if (respCode.equals("02")) {
                Logger.debug("GPPayNowPay", stringBuilder.append("交易状态:取消").toString());
                result.code = 6001;
                result.message = "用户取消";
            } else if (respCode.equals("01")) {
                stringBuilder.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                        .append("原因:" + respMsg);
                Logger.debug("GPPayNowPay", stringBuilder.toString() + "errorInfo:" + errInfo);
                result.code = 4000;
                Logger.debug("GPPayNowPay", errorCode);
                result.message = respMsg;

                showMessage(result.message);
            } else if (respCode.equals("03")) {
                stringBuilder.append("交易状态:未知").append("\n").append("错误码:").append(errorCode)
                        .append("原因:" + respMsg);
                Logger.debug("GPPayNowPay", stringBuilder.toString());
                result.code = 4000;
                result.message = respMsg;
                showMessage(result.message);
            }

            // add throws on a full queue instead of blocking, so a second callback while an
            // earlier result is unconsumed is only logged.
            try {
                resultQueue.add(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public WechatPayHandler() {
        WechatPayPlugin.getInstance().init(AppContext.getContext());
    }

    @Override
    public ChargeResult pay(ChannelPayArgs args) {
        // A fresh result each call; it is the same object the listener later fills.
        result = new ChargeResult();
        // Code 1001 is returned at once, without touching the queue, when the arguments or the
        // activity are of the wrong kind.
        if (args.mCurrentActivity == null ||
                !(args instanceof WechatPayArgs) ||
                !(args.mCurrentActivity instanceof GPMainActivity)) {
            result.code = 1001;
            return result;
        }

        this.args = (WechatPayArgs) args;
        if (args.mCurrentActivity instanceof GPMainActivity) {
            activity = (GPMainActivity) this.args.mCurrentActivity;
            activity.setActivityResultListener(resultCallback);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WechatPayPlugin.getInstance().setCallResultActivity(activity)
                            .setShowConfirmDialog(false).pay(WechatPayHandler.this.args.orderInfo);
                }
            });
        }

        // Waits for the listener; the taken item is ignored because it is the result field itself.
        try {
            resultQueue.take();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void showMessage(final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastWithDuration(activity, msg, 1);
                }
            });
        }
    }
}
