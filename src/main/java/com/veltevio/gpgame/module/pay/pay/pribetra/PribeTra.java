/*
 * Starts a third-party payment plugin from a GPMainActivity and blocks until that activity's
 * result callback reports the outcome. pay checks the arguments and the order string, registers
 * its listener on the activity, and then, on the UI thread, hands the plugin a comma-joined
 * request string. The listener maps the returned respCode onto the shared result field and posts
 * it to a one-slot queue, and the take on that queue ends pay.
 */
package com.veltevio.gpgame.module.pay.pay.pribetra;

import android.content.Intent;
import android.text.TextUtils;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChargeResult;
import com.veltevio.gpgame.module.pay.pay.PayHandler;
import com.veltevio.gpgame.module.pay.pay.ipaynow.ActivityResultListener;
import com.veltevio.gpgame.module.pay.ui.GPMainActivity;
import com.xxlib.utils.AppUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PribeTra implements PayHandler {
    private PribeTraArgs args;
    private ChargeResult result;
    /**
     * Sent as the last comma-separated field of the plugin request.
     */
    private String channelCode = "30";
    private String payType = "22";
    /**
     * One-slot handoff between the listener and the blocked pay call.
     */
    final BlockingQueue<ChargeResult> resultQueue = new ArrayBlockingQueue<ChargeResult>(
            1);
    private GPMainActivity mainActivity;
    @Override
    public ChargeResult pay(final ChannelPayArgs payArgs) {
        result = new ChargeResult();
        // A missing activity or a wrong argument type returns 1001 at once.
        if (payArgs.mCurrentActivity == null
                || !(payArgs instanceof PribeTraArgs)) {
            result.code = 1001;
            return result;
        }
        args = (PribeTraArgs) payArgs;
        // Only a GPMainActivity forwards activity results to the listener, so any other activity
        // also returns 1001.
        if(!(args.mCurrentActivity instanceof GPMainActivity)){
            result.code = 1001;
            return result;
        }
        try {
            // Fails when the order string has no "_"
            args.orderString.substring(0, args.orderString.lastIndexOf("_"));
        } catch (Exception e) {
            result.code = 4000;
            e.printStackTrace();
            // Shows one of two messages, chosen by whether a particular app package is installed.
            if (!AppUtils.isAppInstalled(((PribeTraArgs) payArgs).mCurrentActivity, "com.tencent.mm")) {
                ToastUtils.show(((PribeTraArgs) payArgs).mCurrentActivity,
                        R.string.gp_sdk_lite_hee_pay_not_install_wechat);
            } else {
                ToastUtils.show(((PribeTraArgs) payArgs).mCurrentActivity,
                        R.string.gp_sdk_lite_hee_pay_recharge_below_control);
            }
            return result;
        }
        if (payArgs.mCurrentActivity instanceof GPMainActivity) {
            mainActivity = (GPMainActivity) args.mCurrentActivity;
            // The listener is set before the plugin starts so that the plugin's result reaches
            // callback.
            mainActivity.setActivityResultListener(callback);
            payArgs.mCurrentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The request takes the form orderString,2070704,orderId,channelCode; for
                    // example, order "a_1" with id 7 gives "a_1,2070704,7,30".
                    String pays = args.orderString + ",2070704," + (((PribeTraArgs) payArgs).orderId)
                            + "," + channelCode;
                    com.pribetra.plugin.b.a_2.a(((PribeTraArgs) payArgs).mCurrentActivity, pays);
                }
            });
        }
        try {
            // Waits until callback posts. Run on the UI thread, this wait would hold up both the
            // posted Runnable and the activity result, so pay needs a background thread.
            resultQueue.take();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private ActivityResultListener callback = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent data) {
            // Only result code 4128 with data is read; anything else posts 4000.
            if (data != null && resultCode == 4128) {
                String code = data.getExtras().getString("respCode");//01-成功  00-交易中  -1支付失败
                data.getExtras().getString("respMessage");
                // An empty respCode posts nothing, so pay keeps waiting. 01 gives 9000 with the
                // order price, 00 gives 6001 and -1 gives 4000; any other code is posted without
                // changing the result's code.
                if (!TextUtils.isEmpty(code)) {
                    if ("01".equals(code)) {
                        Logger.debug("GPPribeTra", "交易状态:成功");
                        result.code = 9000;
                        result.amount = args.price;
                    }
                    if ("00".equals(code)) {
                        Logger.debug("GPPribeTra", "交易状态:交易中");
                        result.code = 6001;
                    }
                    if ("-1".equals(code)) {
                        Logger.debug("GPPribeTra", "交易状态:支付失败");
                        result.code = 4000;
                    }
                    try {
                        // If a result is already waiting, add throws and the error is only
                        // printed.
                        resultQueue.add(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                result.code = 4000;
                try {
                    resultQueue.add(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
