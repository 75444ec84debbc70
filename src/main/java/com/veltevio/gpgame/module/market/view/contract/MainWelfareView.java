package com.veltevio.gpgame.module.market.view.contract;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Written for the welfare tab (the tree has no such contract): what WelfarePresenter asks of
 * MainWelfareFragment.
 */
public interface MainWelfareView extends MarketPageView {

    void showNoNetwork();

    @Override
    default void showNoNet() {
        showNoNetwork();
    }

    void showContent();

    void startRefresh();

    void stopRefresh();

    void resetPull();

    void showToast(String msg);

    void setData(ArrayList<Object> data);

    void appendData(ArrayList<Object> data);

    /** Replaces pageItemCount rows from positionStart with data. */
    void setDataRange(ArrayList<Object> data, int positionStart, int pageItemCount);

    RecyclerView getRecyclerView();

    /** The list has been filled anew. */
    default void onDataLoaded() {
    }
}
