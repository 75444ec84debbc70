package com.veltevio.gpgame.module.my.message.manager;

import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.GroupProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton map from uid to name; every put or remove is followed by a call to each listener.
 */
public class BlockNameCache {
    private static BlockNameCache instance;

    private ArrayList<MessageChangeListener> listeners;
    private HashMap<Integer, String> names;

    private BlockNameCache() {
        listeners = new ArrayList<>();
        names = new HashMap<>();
    }

    public static BlockNameCache getInstance() {
        if (instance == null) {
            instance = new BlockNameCache();
        }
        return instance;
    }

    public void addListener(MessageChangeListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageChangeListener listener) {
        if (listeners != null && listeners.size() > 0 && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the live map, not a copy; changes made through it reach no listener.
     */
    public Map<Integer, String> getNames() {
        return names;
    }

    public String getName(int uid) {
        return names.get(uid);
    }

    /**
     * Listeners are called even when the same name was already stored.
     */
    public void putName(int uid, String name) {
        if (names != null) {
            names.put(uid, name);
        }
        for (MessageChangeListener listener : listeners) {
            listener.onNameUpdated(uid);
        }
    }

    /**
     * Listeners are told of the removal even if no name was stored for the uid.
     */
    public void removeName(int uid) {
        if (names != null) {
            names.remove(Integer.valueOf(uid));
        }
        for (MessageChangeListener listener : listeners) {
            listener.onNameRemoved(uid);
        }
    }

    /**
     * A null last message suppresses the notification entirely; the unread size alone never
     * triggers it.
     */
    public void notifyInfoUpdated(int unreadSize, FeedbackProto.ChatMessage lastMessage) {
        if (lastMessage != null) {
            for (MessageChangeListener listener : listeners) {
                listener.onInfoUpdated(unreadSize, lastMessage);
            }
        }
    }
}
