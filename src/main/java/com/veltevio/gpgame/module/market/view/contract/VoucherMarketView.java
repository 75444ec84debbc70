package com.veltevio.gpgame.module.market.view.contract;

import java.util.ArrayList;

/**
 * The voucher market screen as its presenter drives it: besides the market list, the
 * guess-you-like rows and a toast.
 */
public interface VoucherMarketView extends MarketListView {

    /** Replaces events items at index with list (the guess-you-like rows). */
    void insertItems(int index, ArrayList<Object> list, int events);

    void scrollTo(int pos);

    void showToast(String message);
}
