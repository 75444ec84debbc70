package com.veltevio.gpgame.module.market.view.contract;

import java.util.ArrayList;

/**
 * The honey market screen as its presenter drives it.
 */
public interface HoneyMarketView extends MarketPageView {

    void showGoods(ArrayList<Object> data);

    void appendGoods(ArrayList<Object> data);

    void hideRefreshIndicator();

    void hideState();

    void setNoMoreData();

    void enableLoadMore();
}
