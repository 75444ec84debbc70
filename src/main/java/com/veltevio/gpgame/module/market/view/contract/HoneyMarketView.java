package com.veltevio.gpgame.module.market.view.contract;

import java.util.ArrayList;

/**
 * The honey market screen as its presenter drives it.
 */
public interface HoneyMarketView {

    void showGoods(ArrayList<Object> data);

    void appendGoods(ArrayList<Object> data);

    void showLoading();

    void showNoNet();

    void showNoData();

    void showRequestFailed();

    void hideRefreshIndicator();

    void hideState();

    void finishRefresh();

    void finishLoadMore();

    void setNoMoreData();

    void enableLoadMore();
}
