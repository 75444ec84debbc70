package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.request.PayRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the unread counts (notices, mail, replies, new vouchers). refreshCounts asks the message
 * server for them (command 1060, count request); the message pages lower them as the user reads.
 * Every change reaches the registered listeners on the main thread.
 */
public class UnreadMessageEngine {

    public interface UnreadListener {
        void onUnreadChanged(UnreadCountEvent event);
    }

    private static UnreadMessageEngine instance;

    private final UnreadCountEvent counter = new UnreadCountEvent();
    private final CopyOnWriteArrayList<UnreadListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized UnreadMessageEngine getInstance() {
        if (instance == null) {
            instance = new UnreadMessageEngine();
        }
        return instance;
    }

    public UnreadCountEvent getCounter() {
        return counter;
    }

    /**
     * notifyNow hands the current counts to the listener at once.
     */
    public void registerListener(UnreadListener listener, boolean notifyNow) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (notifyNow) {
                listener.onUnreadChanged(counter);
            }
        }
    }

    public void unregisterListener(UnreadListener listener) {
        listeners.remove(listener);
    }

    public boolean refreshCounts() {
        return PayRequest.requestPayBalance(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                if (result != null && result.data instanceof MessageProtos.MessageListResponse) {
                    MessageProtos.UnreadCount count = ((MessageProtos.MessageListResponse) result.data).getUnreadCount();
                    counter.setMessageCount(count.getMessageCount());
                    counter.setMailCount(count.getMailCount());
                    counter.setReplyCount(count.getReplyCount());
                    counter.setVoucherCount(count.getVoucherCount());
                    notifyListeners();
                }
            }

            @Override
            public void onError(ProtoResult result) {
                Logger.log("UnreadMessageEngine", "refreshCounts failed: " + result);
            }
        });
    }

    public void clearMsgCount() {
        counter.setMessageCount(0);
        notifyListeners();
    }

    /** One notice was opened and marked read. */
    public void readOneMessage() {
        counter.setMessageCount(counter.getMessageCount() - 1);
        notifyListeners();
    }

    public void clearReplyCount() {
        counter.setReplyCount(0);
        notifyListeners();
    }

    /** The mail of one sender was read. */
    public void reduceMailCount(int count) {
        counter.setMailCount(counter.getMailCount() - count);
        notifyListeners();
    }

    /** The new vouchers were seen on the voucher page. */
    public void clearVoucherCount() {
        counter.setVoucherCount(0);
        notifyListeners();
    }

    private void notifyListeners() {
        for (UnreadListener listener : listeners) {
            listener.onUnreadChanged(counter);
        }
    }
}
