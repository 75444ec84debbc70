package com.veltevio.gpgame.view.widget;

import com.veltevio.gpgame.request2.RequestCallback;

/**
 * What a BaseListView asks of its owner: the row holders, the pages and whether pulling refreshes
 * and reaching the end loads more.
 */
public interface ListBaseInter {

    BaseItemHolder createItemHolder();

    /**
     * Requests the page that starts after startPos loaded items (0 for the first page). The
     * callback's onSuccess takes a result whose data is the List of the page's items. Returns
     * false when the request was not sent.
     */
    boolean requestData(int startPos, RequestCallback callback);

    default boolean isRefreshEnabled() {
        return true;
    }

    default boolean isLoadMoreEnabled() {
        return true;
    }
}
