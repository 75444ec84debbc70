package com.veltevio.gpgame.module.my.message.model;

import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.GroupProtos;

/**
 * Wraps a chat message with a local state that starts from the message's own state and can then
 * change on its own.
 */
public class MessageItem {
    private FeedbackProto.ChatMessage message;
    private int state;

    /**
     * The state is copied once here; later setState calls change only this wrapper, not the
     * message.
     */
    public MessageItem(FeedbackProto.ChatMessage message) {
        this.message = message;
        this.state = message.getState();
    }

    public FeedbackProto.ChatMessage getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
