package com.veltevio.gpgame.module.market.view.contract;

/**
 * What every paged market list asks of its screen (MarketPagePresenter and the voucher market):
 * the state page and the pull view's refresh and load-more ends.
 */
public interface MarketPageView {

    void showLoading();

    void showNoNet();

    void showNoData();

    void showRequestFailed();

    void finishRefresh();

    void finishLoadMore();
}
