package com.veltevio.gpgame.module.market.view.contract;

import java.util.ArrayList;

/**
 * The voucher and VIP market screens as their presenters drive them: the list, the state page and
 * the pull view's refresh and load-more states.
 */
public interface MarketListView extends MarketPageView {

    void showList(ArrayList<Object> list);

    void appendList(ArrayList<Object> list);

    void hideState();

    void startRefresh();

    void stopRefresh();

    void startLoadMore();
}
