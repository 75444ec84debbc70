package com.veltevio.gpgame.module.pay.api;

/**
 * Outcome of a coin recharge: 0 recharged, 2 and 3 login expired, 5 submitted (result later), 4
 * closed without a result.
 */
public class GPSDKRechargeResult {
    public int mErrCode;
}
