/*
 * Handles a URL-based payment channel: it checks the given payment URL and waits on a one-slot
 * queue for a ChargeResult. A wrong argument type returns 1001. An empty URL posts a 4000 result,
 * so the wait ends at once.
 */
package com.veltevio.gpgame.module.pay.pay.mo9pay;

import android.app.Activity;
import android.text.TextUtils;

import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChargeResult;
import com.veltevio.gpgame.module.pay.pay.PayHandler;
import com.xxlib.utils.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class Mo9Pay implements PayHandler {

    private Activity activity;
    private BlockingQueue<ChargeResult> resultQueue;
    private ChargeResult result;


    @Override
    public ChargeResult pay(ChannelPayArgs args) {
        result = new ChargeResult();
        if (!(args instanceof Mo9PayArgs)) {
            result.code = 1001;
            return result;
        }
        final Mo9PayArgs payData = (Mo9PayArgs) args;
        activity = payData.mCurrentActivity;

        resultQueue = new ArrayBlockingQueue<ChargeResult>(1);

        Logger.debug("GPPayMo9Pay", "activity: " + activity);
        if (!TextUtils.isEmpty(payData.payUrl)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            result.code = 4000;
            result.message = "后台返回的URL为空";
            result.detail = "后台返回的URL为空";
            postResult(result);
        }
        try {
            // Blocks the caller until postResult adds a result; pay returns the shared result
            // field, not the value taken.
            resultQueue.take();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("GPPayMo9Pay", "返回结果" + result.code);
        return result;
    }

    /**
     * Posts to the one-slot queue; if a result is already waiting, add throws and the error is
     * only logged.
     */
    private void postResult(ChargeResult result) {
        try {
            resultQueue.add(result);
        } catch (Exception e) {
            Logger.error("GPPayMo9Pay", e.toString());
        }
    }


}
