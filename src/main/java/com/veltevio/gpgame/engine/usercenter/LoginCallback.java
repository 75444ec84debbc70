/*
 * Receives the login result code that UserCenterEngine.onLoginResult passes once to the stored
 * callback.
 */
package com.veltevio.gpgame.engine.usercenter;

public interface LoginCallback {

    public void onResult(int result);

}
