package com.veltevio.gpgame.module.my.message.manager;

/**
 * Receives the unblock and empty-block-list events sent by ObserverHub.
 */
public interface MessageObserver {
    void onUserUnblocked();
    void onBlockListEmpty();
}
