package com.veltevio.gpgame.module.market.view.contract;

import java.util.ArrayList;

/**
 * The voucher market screen as its presenter drives it: the list, the state page and the pull
 * view's refresh and load-more states.
 */
public interface VoucherMarketView {

    void showList(ArrayList<Object> list);

    void appendList(ArrayList<Object> list);

    /** Replaces events items at index with list (the guess-you-like rows). */
    void insertItems(int index, ArrayList<Object> list, int events);

    void scrollTo(int pos);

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

    void showToast(String message);
}
