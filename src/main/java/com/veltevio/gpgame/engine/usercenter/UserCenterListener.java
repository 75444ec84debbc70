/*
 * Receives the login-state codes that UserCenterEngine posts to each registered listener on the
 * main thread.
 */
package com.veltevio.gpgame.engine.usercenter;

public interface UserCenterListener {

    public void onStateChanged(int state);

}
