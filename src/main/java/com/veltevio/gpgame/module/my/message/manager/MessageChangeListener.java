package com.veltevio.gpgame.module.my.message.manager;

import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.GroupProtos;

/**
 * Callbacks that BlockNameCache fires when a stored draft or the latest message changes.
 */
public interface MessageChangeListener {
    void onDraftUpdated(int uid);
    void onInfoUpdated(int uid, FeedbackProto.ChatMessage message);
    void onDraftRemoved(int uid);
}
