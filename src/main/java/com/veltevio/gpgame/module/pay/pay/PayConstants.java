package com.veltevio.gpgame.module.pay.pay;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.api.GPSDKRechargeArgs;
import com.veltevio.gpgame.module.pay.api.GPSDKRechargeResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKDataReport;
import com.veltevio.gpgame.module.pay.api.IGPSDKRechargeObsv;

import java.util.Map;

/**
 * Keeps the running coin recharge (GPApiFactory.recharge) and answers its observer. The views call
 * notifyResult with the outcome (2 login expired while recharging, 3 not logged in, 5 submitted,
 * 0 recharged) and then with 4 when they close: the observer hears the last outcome once, or 4 when
 * the user closed the screen without one.
 */
public class PayConstants {

    /** Name of the channel the user picked last, sent with the pay events. */
    public static String channelName = "";

    private static final PayConstants instance = new PayConstants();

    private GPSDKRechargeArgs payInfo;
    private int resultCode = 4;

    public static PayConstants getInstance() {
        return instance;
    }

    /** The observer the pay SDK's own flows (QR-code recharge) answer: 1 means the result is not known yet. */
    public static PayConstants getAppleRechargeObserver() {
        return instance;
    }

    public void onRechargeFinish(int code) {
        notifyResult(code == 1 ? 5 : code);
        notifyResult(4);
    }

    public void setPayInfo(GPSDKRechargeArgs args) {
        payInfo = args;
        resultCode = 4;
    }

    public GPSDKRechargeArgs getPayInfo() {
        return payInfo;
    }

    public void notifyResult(int code) {
        if (code != 4) {
            resultCode = code;
            return;
        }
        GPSDKRechargeArgs info = payInfo;
        GPSDKRechargeResult result = new GPSDKRechargeResult();
        result.mErrCode = resultCode;
        payInfo = null;
        resultCode = 4;
        IGPSDKRechargeObsv observer = info == null ? null : info.getObsv();
        if (observer != null) {
            observer.onFinish(result);
        }
    }

    /** Reports through the recharge's reporter, or during a goods payment through the pay args' one. */
    public void reportEvent(int eventId, Map<String, String> data) {
        IGPSDKDataReport reporter = payInfo == null ? null : payInfo.mGPSDKReportImpl;
        GPSDKPayArgs payArgs = PayCenter.getInstance().getPayArgs();
        if (reporter == null && payArgs != null) {
            reporter = payArgs.mGPDataReport;
        }
        if (reporter != null) {
            reporter.report(eventId, data);
        }
    }
}
