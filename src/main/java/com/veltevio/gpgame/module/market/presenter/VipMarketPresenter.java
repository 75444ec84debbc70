package com.veltevio.gpgame.module.market.presenter;

import android.content.Context;

import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.module.market.controller.MarketItemBuilder;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.contract.VipMarketView;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * Presenter of the VIP welfare market: the market's goods at the screen's VIP level
 * (MallCenterRequest.requestWithFlag), paged from 1. Like the voucher market, one request runs at a
 * time (requestState 0 idle, 1 first page, 2 refresh, 3 next page).
 */
public class VipMarketPresenter extends MarketItemBuilder {

    private final Context context;
    private VipMarketView view;
    private int requestState = 0;
    private int currentPage;
    private int totalPage;

    public VipMarketPresenter(Context context) {
        this.context = context;
        sourceType = 7;
    }

    public void setView(VipMarketView view) {
        this.view = view;
    }

    @Override
    protected int getVipLevel() {
        return view.getVipLevel();
    }

    public void loadData() {
        if (requestState != 0) {
            return;
        }
        requestState = 1;
        view.showLoading();
        if (!MallCenterRequest.requestWithFlag(1, firstPageCallback, view.getVipLevel())) {
            requestState = 0;
            view.showRequestFailed();
        }
    }

    public void refresh() {
        if (requestState != 0) {
            view.finishRefresh();
            return;
        }
        requestState = 2;
        if (!MallCenterRequest.requestWithFlag(1, firstPageCallback, view.getVipLevel())) {
            requestState = 0;
            view.finishRefresh();
        }
    }

    public void loadMore() {
        if (requestState != 0 || currentPage >= totalPage) {
            view.finishLoadMore();
            return;
        }
        requestState = 3;
        if (!MallCenterRequest.requestWithFlag(currentPage + 1, nextPageCallback, view.getVipLevel())) {
            requestState = 0;
            view.finishLoadMore();
        }
    }

    /** A goods changed state: page 1 is reloaded quietly. */
    public void handleGoods(GameProtos.GoodsInfo goods) {
        if (requestState == 0 && MallCenterRequest.requestWithFlag(1, firstPageCallback, view.getVipLevel())) {
            requestState = 2;
        }
    }

    /** First page, refresh and quiet reload: the list is replaced. */
    private final RequestCallback firstPageCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            requestState = 0;
            view.hideState();
            view.finishRefresh();
            MarketProto.GoodsListPage page = ((MarketProto.GoodsListWrapper) result.data).getPage();
            currentPage = 1;
            totalPage = page.getTotalPage();
            ArrayList<Object> items = buildItems(page.getGroupsList(), false);
            if (items.isEmpty()) {
                view.showNoData();
            } else {
                view.showList(items);
            }
        }

        @Override
        public void onError(ProtoResult result) {
            boolean firstLoad = requestState == 1;
            requestState = 0;
            view.finishRefresh();
            if (firstLoad) {
                if (result.getErrorCode() == 1008) {
                    view.showNoNet();
                } else {
                    view.showRequestFailed();
                }
            }
        }
    };

    private final RequestCallback nextPageCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            requestState = 0;
            MarketProto.GoodsListPage page = ((MarketProto.GoodsListWrapper) result.data).getPage();
            currentPage++;
            totalPage = page.getTotalPage();
            view.appendList(buildItems(page.getGroupsList(), false));
            view.finishLoadMore();
        }

        @Override
        public void onError(ProtoResult result) {
            requestState = 0;
            view.finishLoadMore();
        }
    };
}
