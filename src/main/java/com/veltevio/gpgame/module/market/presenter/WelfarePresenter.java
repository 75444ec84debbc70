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
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * Written for the welfare tab (the tree has no such presenter): loads the market's list at the
 * user's VIP level (MallCenterRequest.requestDefault, paged from 1) and turns it into market rows.
 * The first page starts with the welfare banners, the login bar when logged out and the honey
 * entries; each goods group gives a header and its card rows, the sections counted on across pages.
 */
public class WelfarePresenter extends MarketPagePresenter<MainWelfareView> {

    /** Page number the welfare tab reports for its rows. */
    private static final int PAGE = 1;

    private int section;

    public WelfarePresenter(Context context) {
        super(context);
    }

    public void attachView(MainWelfareView view) {
        this.view = view;
    }

    public void requestData() {
        loadFirstPage();
    }

    @Override
    protected boolean request(int page, RequestCallback callback) {
        return MallCenterRequest.requestDefault(page, callback);
    }

    @Override
    protected void refreshFailed() {
        view.showToast(context.getResources().getString(R.string.gp_game_no_net));
    }

    @Override
    protected void showFirstPage(ArrayList<Object> items) {
        view.showContent();
        view.setData(items);
        view.resetPull();
    }

    @Override
    protected void appendPage(ArrayList<Object> items) {
        view.appendData(items);
    }

    @Override
    protected ArrayList<Object> rows(MarketProto.GoodsListPage page, boolean firstPage) {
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
        int vipLevel = getVipLevel();
        for (GameProto.GameDetailGroupData group : page.getGroupsList()) {
            if (group.hasCards()) {
                section++;
                items.add(MarketItemFactory.createOrderHeader(group.getCards(), section, PAGE, false, vipLevel, vipLevel > 0));
                items.addAll(MarketItemFactory.buildCardRows(group.getCards(), section, PAGE, 0, false));
            }
        }
        return items;
    }
}
