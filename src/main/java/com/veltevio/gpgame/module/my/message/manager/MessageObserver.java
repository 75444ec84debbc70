package com.veltevio.gpgame.module.my.message.manager;

/**
 * Receives the show and hide events sent by ObserverHub.
 */
public interface MessageObserver {
    void onShow();
    void onHide();
}
