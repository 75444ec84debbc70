/*
 * Receives the result code that UserCenterEngine.notifyPhoneBindResult passes once to the stored
 * callback.
 */
package com.veltevio.gpgame.engine.usercenter;

public interface PhoneBindCallback {

    public void onResult(int result);


}
