package com.veltevio.gpgame.module.my.message.model;

import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.GroupProtos;

/**
 * Wraps a chat message with a local display time (seconds, 0 when hidden) that starts from the
 * message's own state and can then change on its own.
 */
public class MessageItem {
    private FeedbackProto.ChatMessage message;
    private int displayTime;

    /**
     * The time is copied once here; later setDisplayTime calls change only this wrapper, not the
     * message.
     */
    public MessageItem(FeedbackProto.ChatMessage message) {
        this.message = message;
        this.displayTime = message.getState();
    }

    public FeedbackProto.ChatMessage getMessage() {
        return message;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }
}
