/*
 * Receives a recharge's outcome once, when PayConstants.notifyResult gets 4.
 */
package com.veltevio.gpgame.module.pay.api;

public interface IGPSDKRechargeObsv {
    void onFinish(GPSDKRechargeResult result);
}
