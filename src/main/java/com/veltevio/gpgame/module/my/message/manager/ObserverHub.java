/*
 * Keeps one lazily created hub whose observer list lasts as long as the class does. Observers add
 * and remove themselves, and each notify method walks the list on the calling thread, finishing
 * every callback before it returns.
 */
package com.veltevio.gpgame.module.my.message.manager;

import java.util.ArrayList;

/**
 * Process-wide hub that sends unblock and empty-block-list events to every registered
 * MessageObserver, in the order they registered.
 */
public class ObserverHub {
    private static ObserverHub instance;

    private ArrayList<MessageObserver> listeners;

    private ObserverHub() {
        listeners = new ArrayList<>();
    }

    public static ObserverHub getInstance() {
        if (instance == null) {
            instance = new ObserverHub();
        }
        return instance;
    }

    /**
     * Neither null nor duplicates are rejected, so an observer added twice is called twice for
     * each event.
     */
    public void addObserver(MessageObserver listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry, so an observer added twice needs two
     * removals.
     */
    public void removeObserver(MessageObserver listener) {
        if (listeners != null && listeners.size() > 0 && listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyUserUnblocked() {
        if (listeners != null) {
            for (MessageObserver observer : listeners) {
                observer.onUserUnblocked();
            }
        }
    }

    public void notifyBlockListEmpty() {
        if (listeners != null) {
            for (MessageObserver observer: listeners) {
                observer.onBlockListEmpty();
            }
        }
    }
}
