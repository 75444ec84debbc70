/*
 * Keeps a list of recommended cards, fetched from the network for the games installed on the
 * device, and hands it to refresh listeners held by weak reference. Package-state events feed
 * installedPackages, filtered to games and sorted newest install first. tryRefresh then does one
 * of three things: it notifies listeners with the cached cards, marks a refresh as pending while a
 * request is in flight, or sends MallCenterRequest.requestBatch. The request callback replaces
 * recommendedCards and drops them all when none of the first three matches an installed game. It
 * then notifies listeners and replays any pending refresh. Goods change and removal calls rewrite
 * the cached cards in place.
 */
package com.veltevio.gpgame.module.market.purchase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.proto.SoftwareProto;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.module.market.item.MarketItemFactory;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class GuessYouLikeManager implements PackageStateManager.StateListener, UserCenterListener {

    /**
     * onRefreshSuccess receives the manager's own recommendedCards list rather than a copy, so
     * later goods updates and refreshes change what a listener holds. The list may be empty.
     */
    public interface RefreshListener {
        void onRefreshSuccess(ArrayList<GameProto.CardInfo> oList);

        void onRefreshFailed();
    }

    private static GuessYouLikeManager instance;

    /**
     * Orders installed games by first install time, newest first. Packages whose install time
     * cannot be read count as time 0 and so sort to the end.
     */
    protected Comparator<GameProto.GameInfo> installTimeComparator;
    /**
     * Set by requestNetData and cleared when the callback finishes or the send fails. While it is
     * set, tryRefresh records refreshPending instead of starting a second request.
     */
    private boolean requesting;
    /**
     * Set when a refresh was asked for during a request. Both callback paths check it after
     * notifying and call tryRefresh once more.
     */
    private boolean refreshPending;
    private ArrayList<GameProto.CardInfo> recommendedCards;
    private ArrayList<GameProto.GameInfo> installedPackages;
    /**
     * Weak references let a listener be collected without an explicit unregister. Dead entries are
     * pruned after each notification.
     */
    private ArrayList<WeakReference<RefreshListener>> refreshListeners;
    /**
     * Starts true so the first refresh goes to the network. It is cleared on success and set again
     * on error, and cached data is served only while it is false.
     */
    private boolean dataStale = true;

    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult response) {
            Logger.debug("GuessYouLikeManager", "onSuccess");
            // dataStale is cleared before the response is checked. A response without a goods list
            // falls through to onError, which sets it back to true.
            dataStale = false;
            if (response != null && response.data != null && ((MarketProto.GoodsListWrapper) response.data).hasGoodsListResponse()) {
                requesting = false;
                MarketProto.GoodsListResponse res = ((MarketProto.GoodsListWrapper) response.data)
                        .getGoodsListResponse();
                recommendedCards.clear();

                for (GameProto.CardInfo o : res.getCardList()) {
                    recommendedCards.add(o);
                    Logger.debug("GuessYouLikeManager", "return order:" + o.getOrder() + " package:" + o.getPackageName());
                }
                // The whole response is discarded when none of its first three cards is an
                // installed game. Listeners are still told success, with an empty list.
                if (!containsInstalledTop3(recommendedCards)) {
                    recommendedCards.clear();
                }
                notifyListeners(true);
                // A refresh requested while this response was in flight is replayed only after
                // listeners have seen this result.
                if (refreshPending) {
                    tryRefresh();
                }
            } else {
                onError(response);
            }
        }

        // Handles failures and responses without a goods list. Listeners get onRefreshFailed, and
        // the cached cards are left as they were.
        @Override
        public void onError(ProtoResult error) {
            Logger.debug("GuessYouLikeManager", "onFailed");
            requesting = false;
            dataStale = true;
            notifyListeners(false);

            if (refreshPending) {
                tryRefresh();
            }
        }
    };

    private GuessYouLikeManager() {
        refreshPending = false;
        requesting = false;

        // 按首次安装时间从新到旧排序
        installTimeComparator = new Comparator() {
            private Context context;

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByInstallTime((GameProto.GameInfo) lhs, (GameProto.GameInfo) rhs);
            }

            public int compareByInstallTime(GameProto.GameInfo lDw, GameProto.GameInfo rDw) {
                long l = getInstallTime(lDw);
                long r = getInstallTime(rDw);

                // Descending order: with install times l=100 and r=200, the result is 1, so lhs
                // sorts after rhs and the newer package comes first.
                return (l < r) ? 1 : ((l > r) ? -1 : 0);
            }

            public long getInstallTime(GameProto.GameInfo dw) {
                if (context == null) {
                    context = AppContext.getContext();
                }
                PackageManager pm = context.getPackageManager();
                long t = 0;
                try {
                    PackageInfo pinfo = pm.getPackageInfo(dw.getPackageName(), 0);
                    t = pinfo.firstInstallTime;
                } catch (Exception e) {
                    e.getMessage();
                }
                return t;
            }
        };

        // The manager registers itself for package-state and user-center events as soon as the
        // singleton is first created.
        PackageStateManager.getInstance().addListener(this);
        UserCenterEngine.getInstance().addListener(this);

        recommendedCards = new ArrayList<GameProto.CardInfo>();
        installedPackages = new ArrayList<GameProto.GameInfo>();
        refreshListeners = new ArrayList<WeakReference<RefreshListener>>();
    }

    /**
     * Created lazily on the first call. Creation is where the listener registration above happens.
     */
    public static GuessYouLikeManager getInstance() {
        if (instance == null) {
            instance = new GuessYouLikeManager();
        }
        return instance;
    }

    /**
     * Registers the listener once and then either serves cached data or asks for a network
     * refresh. It returns false only when a new request could not be sent.
     */
    public boolean refresh(RefreshListener listener, boolean forceNetData) {
        boolean exist = false;
        boolean ret = true;
        Iterator<WeakReference<RefreshListener>> iter = refreshListeners.iterator();
        while (iter.hasNext()) {
            WeakReference<RefreshListener> s = iter.next();
            // Matching is by identity against the referent, so the same listener object is never
            // added twice.
            if (s.get() == listener) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            refreshListeners.add(new WeakReference<RefreshListener>(listener));
        }
        Logger.info("zzd_bug", "onRefresh");
        // Without force, and with data from a successful response, every registered listener is
        // notified synchronously with the cached cards.
        if (!forceNetData && !dataStale) {
            notifyListeners(true);
            Logger.info("zzd_bug", "notify Local data");
        } else {
            // When a request is already in flight, the method returns true and waits for that
            // request's notification; it does not mark a pending refresh.
            ret = requesting || tryRefresh();
        }
        return ret;
    }

    /**
     * With no installed games it posts a success notification to the main thread with whatever
     * cards are cached, and sends no request. A request in flight turns this call into a pending
     * flag.
     */
    private boolean tryRefresh() {
        boolean ret = true;
        if (installedPackages.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(true);
                }
            });
        } else if (requesting) {
            refreshPending = true;
        } else {
            ret = requestNetData();
        }
        return ret;
    }

    /**
     * Sends one batch request built from the installed games. It returns the send result from
     * MallCenterRequest.requestBatch.
     */
    private boolean requestNetData() {
        requesting = true;
        refreshPending = false;
        ArrayList<String> orderCheck = new ArrayList<>();
        for (GameProto.GameInfo dw : installedPackages) {
            // The request list follows installedPackages order, which filterGames leaves newest
            // install first.
            orderCheck.add(GameInfoUtils.getIconUrl(dw));
            Logger.debug("GuessYouLikeManager", "orderCheck:" + GameInfoUtils.getPackageName(dw) + " package: " + GameInfoUtils.getIconUrl(dw));
        }
        Logger.info("zzd_bug", "Request Net Data");
        boolean ret = MallCenterRequest.requestBatch(orderCheck, requestCallback);
        // Clearing the flag after a failed send lets later refreshes try again instead of waiting
        // for a callback that will not come.
        if (!ret) {
            requesting = false;
        }
        return ret;
    }

    private void notifyListeners(boolean success) {
        for (WeakReference<RefreshListener> l : new ArrayList<WeakReference<RefreshListener>>(refreshListeners)) {
            RefreshListener listener = l.get();
            if (listener != null) {
                if (success) {
                    listener.onRefreshSuccess(recommendedCards);
                } else {
                    listener.onRefreshFailed();
                }
            }
        }
        // The loop runs over a copy, so a listener added from inside a callback (through refresh)
        // is told from the next notification on. Dead references are pruned after the loop.
        removeDeadListeners();
    }

    /**
     * Dead references are collected first and removed afterwards, so the list is not modified
     * while it is being iterated.
     */
    private void removeDeadListeners() {
        ArrayList<WeakReference<RefreshListener>> removed = new ArrayList<WeakReference<RefreshListener>>();
        for (WeakReference<RefreshListener> l : refreshListeners) {
            if (l.get() == null) {
                removed.add(l);
            }
        }
        refreshListeners.removeAll(removed);
    }

    /**
     * Returns an empty list when there are no cards. Otherwise it returns a header and a group,
     * and the header's flag is true only when there are more than three cards.
     */
    public ArrayList<Object> buildAdapterItems(Context context, int page) {
        ArrayList<Object> members = new ArrayList<Object>();
        if (!recommendedCards.isEmpty()) {
            members.add(MarketItemFactory.createGuessLikeHeader(context, recommendedCards.size() > 3, page));
            members.add(MarketItemFactory.buildGroup(recommendedCards, page));
        }
        return members;
    }

    @Override
    public void onStateChanged(int event) {
        switch (event) {
            case 1:
            case 2:
                tryRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(final PackageStateData state) {
        // Filtering runs on a TaskExecutor thread because it sorts via PackageManager lookups.
        // The shared state is then updated, and listeners notified, on the main thread.
        TaskExecutor.getExecutor().execute(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // Nothing is done unless the state reports itself dirty.
                if (state.isDirty()) {
                    // The secondary items are copied first, because filterGames edits the list it
                    // is given in place.
                    final ArrayList<GameProto.GameInfo> freshList = new ArrayList<>(state.getSecondaryItems());
                    filterGames(freshList);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                    // An unchanged game list, compared by order and GameInfoUtils.getIconUrl,
                    // leaves both the cards and the listeners untouched.
                    if (!isSameList(freshList, installedPackages)) {
                        installedPackages = freshList;
                        // A refresh is made when there are no cards yet or at least one cached
                        // card still matches an installed game.
                        if (recommendedCards.isEmpty() || countMatchedCards() != 0) {
                            tryRefresh();
                        } else {
                            // Otherwise every cached card refers to games that are no longer
                            // installed. The cards and any pending refresh are dropped, and an
                            // empty success is posted to run after the current main-thread
                            // message.
                            refreshPending = false;
                            recommendedCards.clear();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyListeners(true);
                                }
                            });
                        }
                    }
                        }
                    });
                }
            }
        });
    }

    // 只保留游戏，并按安装时间排序
    private void filterGames(ArrayList<GameProto.GameInfo> oList) {
        // Non-game entries are dropped and the caller's list is refilled and sorted in place. For
        // example, three entries of which one is not a game leave two, ordered newest install
        // first.
        ArrayList<GameProto.GameInfo> games = new ArrayList<GameProto.GameInfo>();
        for (GameProto.GameInfo order : oList) {
            if (order.getSoftData().getType() == SoftwareProto.SoftwareType.SWT_Game) {
                games.add(order);
            }
        }
        oList.clear();
        oList.addAll(games);
        Collections.sort(oList, installTimeComparator);
    }

    /**
     * Counts cards whose package name equals GameInfoUtils.getIconUrl of some installed game. Each
     * card counts at most once, and the result is 0 when either list is empty.
     */
    private int countMatchedCards() {
        int count = 0;
        if (recommendedCards != null && !recommendedCards.isEmpty() && installedPackages != null
                && !installedPackages.isEmpty()) {
            for (GameProto.CardInfo o : recommendedCards) {
                Iterator<GameProto.GameInfo> iter = installedPackages.iterator();
                while (iter.hasNext()) {
                    GameProto.GameInfo order = iter.next();
                    if (GameInfoUtils.getIconUrl(order).equals(o.getPackageName())) {
                        count++;
                        break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Two null lists are equal. Otherwise the lists must have the same size and match position by
     * position, so the same games in a different order count as different.
     */
    private boolean isSameList(ArrayList<GameProto.GameInfo> l1, ArrayList<GameProto.GameInfo> l2) {
        boolean ret = false;
        if (l1 == null && l2 == null) {
            ret = true;
        } else if (l1 != null && l2 != null && l1.size() == l2.size()) {
            ret = true;
            for (int i = 0; i < l1.size(); i++) {
                String pkg1 = GameInfoUtils.getIconUrl(l1.get(i));
                String pkg2 = GameInfoUtils.getIconUrl(l2.get(i));
                // Two values that StringUtils.isEmpty reports empty match each other. An empty
                // value never matches a non-empty one.
                if ((StringUtils.isEmpty(pkg1) && StringUtils.isEmpty(pkg2))
                        || (!StringUtils.isEmpty(pkg1) && !StringUtils.isEmpty(pkg2) && pkg1
                                .equals(pkg2))) {
                    continue;
                } else {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Only the first min(size, 3) cards are checked. With five cards where only the fourth is
     * installed, the result is false.
     */
    private boolean containsInstalledTop3(ArrayList<GameProto.CardInfo> oList) {
        int max = Math.min(oList.size(), 3);
        for (int i = 0; i < max; i++) {
            GameProto.CardInfo order = oList.get(i);
            for (GameProto.GameInfo dw : installedPackages) {
                if (GameInfoUtils.getIconUrl(dw).equals(order.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as updateGoods with exist set to true.
     */
    public void onGoodsChanged(GameProtos.GoodsInfo m) {
        updateGoods(m, true);
    }

    /**
     * Looks for every card whose goods list has an entry with m's id and writes a rebuilt card
     * back at the same index. The inner loop keeps indexing the card as it was before the rebuild.
     */
    public void updateGoods(GameProtos.GoodsInfo m, boolean exist) {
        for (int i = 0; i < recommendedCards.size(); i++) {
            GameProto.CardInfo oldOrder = recommendedCards.get(i);
            for (int j = 0; j < oldOrder.getGoodsList().size(); j++) {
                if (oldOrder.getGoodsList().get(j).getId() == m.getId()) {
                    GameProto.CardInfo newOrder = null;
                    if (exist) {
                        // With exist true the whole goods list of the matching card is cleared,
                        // not just the matching entry.
                        newOrder = GameProto.CardInfo.newBuilder(oldOrder).clearGoods().build();
                    } else {
                        // With exist false the matching entry is removed and m is inserted at the
                        // front of that card's goods.
                        newOrder =
                                GameProto.CardInfo.newBuilder(oldOrder).removeGoods(j).addGoods(0, m).build();
                    }

                    recommendedCards.set(i, newOrder);
                }
            }
        }
    }

    /**
     * Removes every goods entry whose id equals m's id from every card. Cards with no match are
     * written back unchanged.
     */
    public void onGoodsRemoved(GameProtos.GoodsInfo m) {
        for (int i = 0; i < recommendedCards.size(); i++) {
            GameProto.CardInfo order = recommendedCards.get(i);
            // Walking backwards means removing index j does not shift the indices still to be
            // visited.
            for (int j = order.getGoodsList().size() - 1; j >= 0; j--) {
                if (order.getGoodsList().get(j).getId() == m.getId()) {
                    order = GameProto.CardInfo.newBuilder(order).removeGoods(j).build();
                }
            }
            recommendedCards.set(i, order);
        }
    }
}
