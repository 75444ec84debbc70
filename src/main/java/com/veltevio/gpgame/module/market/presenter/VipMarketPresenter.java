/*
 * Feeds the VIP market screen from MallCenterRequest.requestWithFlag, asking for each page at the
 * level the view reports when that request is sent, so a level change applies from the next
 * request on. setView must come before loadData or handleGoods.
 */
package com.veltevio.gpgame.module.market.presenter;

import android.content.Context;

import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.contract.VipMarketView;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * Presenter of the VIP welfare market: the market's goods at the screen's VIP level
 * (MallCenterRequest.requestWithFlag).
 */
public class VipMarketPresenter extends MarketPagePresenter<VipMarketView> {

    public VipMarketPresenter(Context context) {
        super(context);
        sourceType = 7;
    }

    public void setView(VipMarketView view) {
        this.view = view;
    }

    @Override
    protected int getVipLevel() {
        // Replaces the builder's level with the screen's level, the same value request sends with
        // each page.
        return view.getVipLevel();
    }

    public void loadData() {
        loadFirstPage();
    }

    /** A goods changed state: page 1 is reloaded quietly. */
    public void handleGoods(GameProtos.GoodsInfo goods) {
        // The goods argument is unused, and the reload is skipped while another request is in
        // flight.
        reloadQuietly();
    }

    @Override
    protected boolean request(int page, RequestCallback callback) {
        return MallCenterRequest.requestWithFlag(page, callback, view.getVipLevel());
    }

    /**
     * Unlike the honey market, this does not re-enable load-more when page 1 replaces the list.
     */
    @Override
    protected void showFirstPage(ArrayList<Object> items) {
        view.hideState();
        view.showList(items);
    }

    @Override
    protected void appendPage(ArrayList<Object> items) {
        view.appendList(items);
    }
}
