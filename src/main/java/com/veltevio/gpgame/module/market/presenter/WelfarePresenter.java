package com.veltevio.gpgame.module.market.presenter;

import android.content.Context;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.module.market.item.MarketItemFactory;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.adapter.holder.WelfareListViewHolder;
import com.veltevio.gpgame.module.market.view.contract.MainWelfareView;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * Written for the welfare tab (the tree has no such presenter): loads the market's list at the
 * user's VIP level (MallCenterRequest.requestDefault, paged from 1) and turns it into market rows.
 * The first page starts with the welfare banners, the login bar when logged out and the honey
 * entries; each goods group gives a header and its card rows. Like the voucher market, only one
 * request runs at a time (requestState 0 idle, 1 first page, 2 refresh, 3 next page).
 */
public class WelfarePresenter {

    /** Page number the welfare tab reports for its rows. */
    private static final int PAGE = 1;

    private final Context context;
    private MainWelfareView view;
    private int requestState = 0;
    private int currentPage;
    private int totalPage;
    private int section;

    public WelfarePresenter(Context context) {
        this.context = context;
    }

    public void attachView(MainWelfareView view) {
        this.view = view;
    }

    public void requestData() {
        if (requestState != 0) {
            return;
        }
        requestState = 1;
        view.showLoading();
        if (!MallCenterRequest.requestDefault(1, firstPageCallback)) {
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
        if (!MallCenterRequest.requestDefault(1, firstPageCallback)) {
            requestState = 0;
            view.finishRefresh();
            view.showToast(context.getResources().getString(R.string.gp_game_no_net));
        }
    }

    public void loadMore() {
        if (requestState != 0 || currentPage >= totalPage) {
            view.finishLoadMore();
            return;
        }
        requestState = 3;
        if (!MallCenterRequest.requestDefault(currentPage + 1, nextPageCallback)) {
            requestState = 0;
            view.finishLoadMore();
        }
    }

    private ArrayList<Object> buildItems(MarketProto.GoodsListPage page, boolean firstPage) {
        ArrayList<Object> items = new ArrayList<>();
        if (firstPage) {
            section = 0;
            if (page.getBannersCount() > 0) {
                items.add(new WelfareListViewHolder.WelfareListData()
                        .withWelfares(new ArrayList<GameProto.BannerInfo>(page.getBannersList()))
                        .withCount(page.getBannersCount()));
            }
            // Integer rows of the market adapter: 2 the login bar, 4 the honey entries.
            if (!UserInfoManager.getUserInfo().isLogined()) {
                items.add(2);
            }
            if (FeatureSwitches.honeyFeatureEnabled) {
                items.add(4);
            }
        }
        int vipLevel = UserInfoManager.getUserInfo().getVipLevel();
        for (GameProto.GameDetailGroupData group : page.getGroupsList()) {
            if (group.hasCards()) {
                section++;
                items.add(MarketItemFactory.createOrderHeader(group.getCards(), section, PAGE, false, vipLevel, vipLevel > 0));
                items.addAll(MarketItemFactory.buildCardRows(group.getCards(), section, PAGE, 0, false));
            }
        }
        return items;
    }

    private void showError(ProtoResult result) {
        if (result.getErrorCode() == 1008) {
            view.showNoNetwork();
        } else {
            view.showRequestFailed();
        }
    }

    /** First page and refresh: the list is replaced. */
    private final RequestCallback firstPageCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            requestState = 0;
            view.finishRefresh();
            MarketProto.GoodsListPage page = ((MarketProto.GoodsListWrapper) result.data).getPage();
            currentPage = 1;
            totalPage = page.getTotalPage();
            ArrayList<Object> items = buildItems(page, true);
            if (items.isEmpty()) {
                view.showNoData();
                return;
            }
            view.showContent();
            view.setData(items);
            view.resetPull();
        }

        @Override
        public void onError(ProtoResult result) {
            boolean refreshing = requestState == 2;
            requestState = 0;
            if (refreshing) {
                view.finishRefresh();
                view.showToast(context.getResources().getString(R.string.gp_game_no_net));
            } else {
                showError(result);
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
            view.appendData(buildItems(page, false));
            view.finishLoadMore();
        }

        @Override
        public void onError(ProtoResult result) {
            requestState = 0;
            view.finishLoadMore();
        }
    };
}
