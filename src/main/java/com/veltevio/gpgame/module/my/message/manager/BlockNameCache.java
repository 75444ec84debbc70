package com.veltevio.gpgame.module.my.message.manager;

import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.GroupProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton map from uid to unsent chat draft; every put or remove is followed by a call to each
 * listener.
 */
public class BlockNameCache {
    private static BlockNameCache instance;

    private ArrayList<MessageChangeListener> listeners;
    private HashMap<Integer, String> drafts;

    private BlockNameCache() {
        listeners = new ArrayList<>();
        drafts = new HashMap<>();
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
    public Map<Integer, String> getDrafts() {
        return drafts;
    }

    public String getDraft(int uid) {
        return drafts.get(uid);
    }

    /**
     * Listeners are called even when the same draft was already stored.
     */
    public void putDraft(int uid, String draft) {
        if (drafts != null) {
            drafts.put(uid, draft);
        }
        for (MessageChangeListener listener : listeners) {
            listener.onDraftUpdated(uid);
        }
    }

    /**
     * Listeners are told of the removal even if no draft was stored for the uid.
     */
    public void removeDraft(int uid) {
        if (drafts != null) {
            drafts.remove(Integer.valueOf(uid));
        }
        for (MessageChangeListener listener : listeners) {
            listener.onDraftRemoved(uid);
        }
    }

    /**
     * A null last message suppresses the notification entirely; the uid alone never triggers it.
     */
    public void notifyInfoUpdated(int uid, FeedbackProto.ChatMessage lastMessage) {
        if (lastMessage != null) {
            for (MessageChangeListener listener : listeners) {
                listener.onInfoUpdated(uid, lastMessage);
            }
        }
    }
}
