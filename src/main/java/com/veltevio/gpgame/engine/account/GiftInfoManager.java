/*
 * Caches the latest known state of each gift by id and tells the listeners registered for that id
 * whenever the cached entry changes. Listeners are held weakly in per-id lists and are called on
 * the main thread through a Handler. Dead references are pruned as notifications run. Updates come
 * from callers, from server gift lists fetched by loadMyGifts, and from refreshGiftStates, and
 * each stores the new value before posting a notification. Registration and notification share one
 * lock, the string literal "GiftInfoManager".
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import android.os.Handler;

import com.veltevio.gpgame.proto.GiftProtos.GiftInfo;
import com.veltevio.gpgame.proto.GiftProtos.GiftDataListType;
import com.veltevio.gpgame.proto.GameProto.GiftListResponse;
import com.veltevio.gpgame.proto.GameProto.GiftRecord;
import com.veltevio.gpgame.request.ReportRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 礼包数据状态管理类
 */
public class GiftInfoManager {
    private static GiftInfoManager instance = null;

    public interface GiftListener {
        public void onGiftChanged(GiftInfo latest, GiftInfo prev);
    }

    /**
     * Bound to the main looper in the constructor. Every notification and both delayed requests in
     * loadMyGifts run through it.
     */
    private Handler handler = null;

    /**
     * Keyed by gift id; a newer GiftInfo for the same id overwrites the older one.
     */
    private HashMap<Integer, GiftInfo> latestGifts = new
            HashMap<Integer, GiftInfo>();
    /**
     * Per-id lists of weak references, so registering a listener does not by itself keep it alive.
     */
    private HashMap<Integer, LinkedList<WeakReference<GiftListener>>> listenerMap
            = new HashMap<Integer, LinkedList<WeakReference<GiftListener>>>();

    public static synchronized GiftInfoManager getInstance() {
        if (instance == null) {
            instance = new GiftInfoManager();
        }

        return instance;
    }

    private GiftInfoManager() {
        // AppContext must already hold a context when getInstance is first called, since the main
        // looper is taken from it.
        handler = new Handler(AppContext.getContext().getMainLooper());
    }

    /**
     * Posts to the main thread, so listeners run later rather than inside the caller. Listeners
     * are notified only when latest is non-null and prev is absent or has the same id. Listeners
     * whose referents were collected are dropped during the pass, and the logged count is what
     * remains afterwards.
     */
    private void notifyGiftChanged(final GiftInfo latest, final GiftInfo prev) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // String literals are interned, so this block and replaceGift lock the same object
                // and never touch listenerMap at the same time.
                synchronized ("GiftInfoManager") {
                    if (latest != null && (prev == null || latest.getId() ==
                            prev.getId())) {
                        LinkedList<WeakReference<GiftListener>> listeners = listenerMap.get
                                (latest.getId());
                        if (listeners != null) {
                            for (Iterator<WeakReference<GiftListener>> it = listeners
                                    .iterator(); it.hasNext(); ) {
                                GiftListener listener = it.next().get();
                                if (listener == null) {
                                    it.remove();
                                } else {
                                    listener.onGiftChanged(latest, prev);
                                }
                            }
                            Logger.log("GiftInfoManager", "id==>" + latest
                                    .getId() + ",count==>" + listeners.size());
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers listener for the gift's id, stores info as the latest value, and returns the entry
     * it replaced, or null if there was none. Any existing registration of the same listener is
     * removed first, so registering again never duplicates it. A null info or null listener
     * changes nothing and returns null.
     */
    public GiftInfo replaceGift(GiftInfo info, GiftListener listener) {
        synchronized ("GiftInfoManager") {
            if (info == null || listener == null) {
                return null;
            }

            if (listenerMap.get(info.getId()) == null) {
                listenerMap.put(info.getId(), new LinkedList<WeakReference<GiftListener>>());
            }
            LinkedList<WeakReference<GiftListener>> listeners = listenerMap.get
                    (info.getId());
            removeListener(listeners, listener);
            GiftInfo prev = latestGifts.get(info.getId());
            latestGifts.put(info.getId(), info);
            listeners.add(new WeakReference<GiftListener>(listener));
            return prev;
        }
    }

    /**
     * When prev is present it has the same id as info, so the notification reaches every live
     * listener of that id, including the one just added.
     */
    public void addGiftListener(GiftInfo info, GiftListener listener) {
        GiftInfo prev = replaceGift(info, listener);

        notifyGiftChanged(info, prev);
    }

    /**
     * Removes only the first live entry equal to listener. Returning right after the remove stops
     * iterating a list that was changed outside the iterator.
     */
    private void removeListener(LinkedList<WeakReference<GiftListener>> listeners, GiftListener
            listener) {
        if (listeners == null || listener == null) {
            return;
        }
        for (Iterator<WeakReference<GiftListener>> it = listeners.iterator(); it.hasNext(); ) {
            WeakReference<GiftListener> ptr = it.next();
            if (ptr.get() != null && ptr.get().equals(listener)) {
                listeners.remove(ptr);
                return;
            }
        }
    }

    /**
     * Falls back to the passed info when nothing is cached for its id. info must not be null,
     * since its id is read.
     */
    public GiftInfo getLatestGift(GiftInfo info) {
        GiftInfo latest = latestGifts.get(info.getId());
        Logger.log("GiftInfoManager", "latest==>" + latest);
        if (latest != null) {
            Logger.log("GiftInfoManager", "latest state==>" + latest.getState());
        } else {
            latest = info;
        }
        return latest;
    }

    /**
     * Stores the gift and notifies with no previous value; null input is ignored.
     */
    public void updateGift(GiftInfo info) {
        if (info != null) {
            latestGifts.put(info.getId(), info);
            notifyGiftChanged(info, null);
        }
    }

    public void updateAll(List<GiftInfo> list) {
        if (list != null) {
            for (GiftInfo info : list) {
                updateGift(info);
            }
        }
    }

    /**
     * Only the first gift of each record is used.
     */
    public void updateFromRecords(List<GiftRecord> records) {
        if (records != null) {
            for (GiftRecord record : records) {
                GiftInfo info = record.getGift(0);
                updateGift(info);
            }
        }
    }

    /**
     * Walks every cached gift. State 1 is reset to 0, and state 2 keeps its state but gets an
     * empty code. Each change is stored as a rebuilt GiftInfo and announced. States 0, 3, 4 and
     * all others are left as they are.
     */
    public void refreshGiftStates() {
        for (Integer id : latestGifts.keySet()) {
            GiftInfo latest = latestGifts.get(id);
            switch (latest.getState()) {
                case 0:
                    break;
                case 1:
                {
                    GiftInfo newGift = latest.toBuilder().setState(0).build();
                    // Replacing the value of an existing key is not a structural change, so the
                    // keySet iteration can continue.
                    latestGifts.put(id, newGift);
                    notifyGiftChanged(newGift, null);
                }
                    break;
                case 2:
                {
                    GiftInfo newGift = latest.toBuilder().setCode("").build();
                    latestGifts.put(id, newGift);
                    notifyGiftChanged(newGift, null);
                }
                    break;
                case 3:
                    break;
                case 4:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Schedules two requests on the main-thread handler, at 500 ms and 1000 ms: first the My_Got
     * list, then the My_Book list. Each request passes 0 and Integer.MAX_VALUE as its range. On
     * success the records go through updateFromRecords, so listeners hear about each returned
     * gift. Errors are only logged.
     */
    public void loadMyGifts(Handler h) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReportRequest.requestGiftList(GiftDataListType
                        .XXGameGiftSoftDataListType_My_Got, 0, Integer.MAX_VALUE, null, new
                        RequestCallback
                        () {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        Logger.log("GiftInfoManager", "got succ==>" + result.toString());
                        // The cast relies on the success data being a GiftListResponse.
                        GiftListResponse response = (GiftListResponse) result.data;
                        updateFromRecords(response.getGiftData().getRecordList());
                    }

                    @Override
                    public void onError(ProtoResult errorMessage) {
                        Logger.log("GiftInfoManager", "got fail==>" + errorMessage.toString());
                    }
                });
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReportRequest.requestGiftList(GiftDataListType
                        .XXGameGiftSoftDataListType_My_Book, 0, Integer.MAX_VALUE, null, new
                        RequestCallback
                        () {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        Logger.log("GiftInfoManager", "book succ==>" + result.toString());
                        GiftListResponse response = (GiftListResponse) result.data;
                        updateFromRecords(response.getGiftData().getRecordList());
                    }

                    @Override
                    public void onError(ProtoResult errorMessage) {
                        Logger.log("GiftInfoManager", "book fail==>" + errorMessage.toString());
                    }
                });
            }
        }, 1000);
    }
}
