package com.veltevio.gpgame.module.market.view.contract;

import java.util.ArrayList;

/**
 * The VIP welfare market screen as its presenter drives it; getVipLevel is the level whose goods
 * it shows.
 */
public interface VipMarketView {

    int getVipLevel();

    void showList(ArrayList<Object> list);

    void appendList(ArrayList<Object> list);

    void showLoading();

    void showNoNet();

    void showNoData();

    void showRequestFailed();

    void hideState();

    void startRefresh();

    void finishRefresh();

    void stopRefresh();

    void startLoadMore();

    void finishLoadMore();
}
