package com.veltevio.gpgame.engine.account;

/**
 * The unread counts of the Me page and the message centre: notices, private mail, replies and
 * newly received vouchers. UnreadMessageEngine keeps one and hands it to its listeners.
 */
public class UnreadCountEvent {
    private int messageCount;
    private int mailCount;
    private int replyCount;
    private int voucherCount;

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = Math.max(0, messageCount);
    }

    public int getMailCount() {
        return mailCount;
    }

    public void setMailCount(int mailCount) {
        this.mailCount = Math.max(0, mailCount);
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = Math.max(0, replyCount);
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = Math.max(0, voucherCount);
    }
}
