package com.veltevio.gpgame.module.pay.api;

/**
 * Outcome of one pay call: mErrCode 0 is paid; the other codes are read by the callers (-1/9 login
 * expired, 7 spent after polling, 10 refused by the server with mRechargeFailErrCode/Msg, 100 pay
 * centre not available...).
 */
public class GPSDKPayResult {
    public int mErrCode;
    public int mRechargeFailErrCode;
    public String mRechargeFailErrMsg = "";
}
