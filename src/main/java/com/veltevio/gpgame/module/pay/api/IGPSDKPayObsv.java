/*
 * Receives the outcome of GPApi.pay, including its immediate -2.
 */
package com.veltevio.gpgame.module.pay.api;

public interface IGPSDKPayObsv {
    void onPayFinish(GPSDKPayResult result);
}
