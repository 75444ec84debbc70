package com.veltevio.gpgame.module.market.presenter;

import android.content.Context;

import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.module.market.controller.MarketItemBuilder;
import com.veltevio.gpgame.module.market.view.contract.MarketPageView;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * Base of the paged market presenters (VIP market, honey market, welfare tab), paged from 1. Like
 * the voucher market, one request runs at a time (requestState 0 idle, 1 first page, 2 refresh or
 * quiet reload, 3 next page). The subclass sends a page's request and shows its rows.
 */
public abstract class MarketPagePresenter<V extends MarketPageView> extends MarketItemBuilder {

    protected final Context context;
    protected V view;
    private int requestState = 0;
    private int currentPage;
    private int totalPage;

    protected MarketPagePresenter(Context context) {
        this.context = context;
    }

    /** Sends the request of page (from 1); false when it could not be sent. */
    protected abstract boolean request(int page, RequestCallback callback);

    /** Shows the first page's rows (not empty), replacing the list. */
    protected abstract void showFirstPage(ArrayList<Object> items);

    /** Adds the rows of a next page. */
    protected abstract void appendPage(ArrayList<Object> items);

    /** The rows of page: its goods groups. */
    protected ArrayList<Object> rows(MarketProto.GoodsListPage page, boolean firstPage) {
        return buildItems(page.getGroupsList(), false);
    }

    /** A refresh could not be sent or failed. */
    protected void refreshFailed() {
    }

    /** The first load, under the loading page; a request not sent shows the failure page. */
    protected void loadFirstPage() {
        if (requestState != 0) {
            return;
        }
        requestState = 1;
        view.showLoading();
        if (!request(1, firstPageCallback)) {
            requestState = 0;
            view.showRequestFailed();
        }
    }

    public void refresh() {
        if (requestState != 0) {
            view.finishRefresh();
            return;
        }
        requestState = 2;
        if (!request(1, firstPageCallback)) {
            requestState = 0;
            view.finishRefresh();
            refreshFailed();
        }
    }

    public void loadMore() {
        if (requestState != 0 || currentPage >= totalPage) {
            view.finishLoadMore();
            return;
        }
        requestState = 3;
        if (!request(currentPage + 1, nextPageCallback)) {
            requestState = 0;
            view.finishLoadMore();
        }
    }

    /** Whether the last page is loaded. */
    protected boolean isLastPage() {
        return currentPage >= totalPage;
    }

    /** A goods changed state: page 1 is reloaded quietly. */
    protected void reloadQuietly() {
        if (requestState == 0 && request(1, firstPageCallback)) {
            requestState = 2;
        }
    }

    /** First page, refresh and quiet reload: the list is replaced. */
    private final RequestCallback firstPageCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            requestState = 0;
            view.finishRefresh();
            MarketProto.GoodsListPage page = ((MarketProto.GoodsListWrapper) result.data).getPage();
            currentPage = 1;
            totalPage = page.getTotalPage();
            ArrayList<Object> items = rows(page, true);
            if (items.isEmpty()) {
                view.showNoData();
            } else {
                showFirstPage(items);
            }
        }

        @Override
        public void onError(ProtoResult result) {
            boolean refreshing = requestState == 2;
            requestState = 0;
            view.finishRefresh();
            if (refreshing) {
                refreshFailed();
            } else if (result.getErrorCode() == 1008) {
                view.showNoNet();
            } else {
                view.showRequestFailed();
            }
        }
    };

    private final RequestCallback nextPageCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            requestState = 0;
            MarketProto.GoodsListPage page = ((MarketProto.GoodsListWrapper) result.data).getPage();
            currentPage++;
            totalPage = page.getTotalPage();
            appendPage(rows(page, false));
            view.finishLoadMore();
        }

        @Override
        public void onError(ProtoResult result) {
            requestState = 0;
            view.finishLoadMore();
        }
    };
}
