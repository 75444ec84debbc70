/*
 * Feeds the honey market screen from MallCenterRequest.requestHistory through the paging base,
 * whose callbacks hand page 1 to showFirstPage and later pages to appendPage. setView must come
 * before reload, loadMore or updateItems, since each of them reaches the view.
 */
package com.veltevio.gpgame.module.market.presenter;

import android.content.Context;

import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.contract.HoneyMarketView;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * Presenter of the honey market: the market's honey goods (MallCenterRequest.requestHistory, the
 * list of type 1).
 */
public class HoneyMarketPresenter extends MarketPagePresenter<HoneyMarketView> {

    public HoneyMarketPresenter(Context context) {
        super(context);
        sourceType = 8;
    }

    public void setView(HoneyMarketView view) {
        this.view = view;
    }

    public void reload() {
        loadFirstPage();
    }

    @Override
    public void loadMore() {
        // At the last page no request is sent, and the screen is told there is no more data
        // instead of only ending the load-more.
        if (isLastPage()) {
            view.setNoMoreData();
            return;
        }
        super.loadMore();
    }

    /** A goods changed state: page 1 is reloaded quietly. */
    public void updateItems(GameProtos.GoodsInfo goods) {
        // The goods argument is unused, and nothing is sent while another request is in flight.
        reloadQuietly();
    }

    @Override
    protected boolean request(int page, RequestCallback callback) {
        return MallCenterRequest.requestHistory(page, callback);
    }

    @Override
    protected void showFirstPage(ArrayList<Object> items) {
        view.hideState();
        view.enableLoadMore();
        view.showGoods(items);
    }

    @Override
    protected void appendPage(ArrayList<Object> items) {
        view.appendGoods(items);
    }
}
