/*
 * Drives a paged goods list shown through VoucherMarketView, with first load, pull-to-refresh and
 * load-more. Each of the three sets requestState, sends a page request through
 * MallCenterRequest.requestDefault and clears the state again in its callback; a false return from
 * the request clears it at once. buildItems assembles the list as login tip, banner, ad items and
 * then group rows, and records headerCount and the header flags. onRefreshSuccess later uses those
 * to insert refreshed ad items at the same position. onStateChanged reloads page 1 outside the
 * requestState gate.
 */
package com.veltevio.gpgame.module.market.controller;

import android.content.Context;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.veltevio.gpgame.module.market.purchase.GuessYouLikeManager;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.contract.VoucherMarketView;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class VoucherMarketPresenter extends MarketItemBuilder implements GuessYouLikeManager.RefreshListener {

    private VoucherMarketView view;
    private boolean hasGameHeader = false;//有banner时为true
    private boolean showLoginTip = true;//未登录时插入登录提示后为false
    private boolean hasAdItems;// 如果有广告位，为true.
    private int requestState = 0;//0空闲，1首次加载，2刷新，3加载更多
    /**
     * Number of header rows (banner and login tip) at the top of the last list built by
     * buildItems; ad items are inserted at this index.
     */
    private int headerCount;
    private int totalPage;
    /**
     * Advanced only by a successful load-more and reset to 1 by refresh or guessCallback, so a
     * failed load-more retries the same page next time.
     */
    private int currentPage;
    private Context context;

    public VoucherMarketPresenter(Context context) {
        this.context = context;
    }

    public void setView(VoucherMarketView view) {
        this.view = view;
    }

    public void loadFirstPage() {
        // Assigned before the busy check, so it is set even when the call returns early;
        // buildItems passes it to the banner data and to the ad item builder.
        sourceType = 4;
        if (requestState != 0) {
            return;
        }

        requestState = 1;
        currentPage = 1;
        view.showLoading();
        // The guess-you-like refresh runs independently of the page request and does not touch
        // requestState.
        requestGuessYouLike(false);
        if (!MallCenterRequest.requestDefault(1, firstPageCallback)) {
            requestState = 0;
            view.showRequestFailed();
        }
    }

    public void loadNextPage() {
        if (requestState != 0) {
            // While another request is in flight, no second page is requested and the view's
            // load-more indicator is handled here instead.
            view.startLoadMore();
            return;
        }
        requestState = 3;
        // Requests the page after the last one loaded, e.g. page 3 when currentPage is 2.
        if (!MallCenterRequest.requestDefault(currentPage + 1, loadMoreCallback)) {
            requestState = 0;
            view.finishLoadMore();
        }
    }

    public void refresh() {
        if (requestState != 0) {
            // Closes the refresh indicator right away, so it does not keep spinning while another
            // request holds the state.
            view.finishRefresh();
            return;
        }
        requestState = 2;
        // Forced, unlike the first load, which passes false.
        requestGuessYouLike(true);
        if (!MallCenterRequest.requestDefault(1, refreshCallback)) {
            requestState = 0;
            view.finishRefresh();
            view.showToast(context.getResources().getString(R.string.gp_game_no_net));
        }
    }

    /**
     * 刷新猜你喜欢数据
     */
    private void requestGuessYouLike(boolean force) {
        GuessYouLikeManager.getInstance().refresh(this, force);
    }

    private RequestCallback firstPageCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            view.hideState();
            view.finishLoadMore();

            MarketProto.GoodsListWrapper wrapper = (MarketProto.GoodsListWrapper) result.data;
            MarketProto.GoodsListPage page = wrapper.getPage();
            totalPage = page.getTotalPage();
            requestState = 0;
            if (currentPage >= totalPage) {
                view.finishLoadMore();
            } else {
                view.finishLoadMore();
            }
            // A page with no items shows the empty view without building the list.
            if (page.getCount() == 0) {
                view.finishLoadMore();
                view.showNoData();
            } else {
                ArrayList<Object> items = buildItems(page);
                //只有登录提示或没有数据时显示空白页
                if ((!UserInfoManager.getUserInfo().isLogined() && items.size() == 1)
                        || (UserInfoManager.getUserInfo().isLogined() && items.size() == 0)) {
                    view.finishLoadMore();
                    view.showNoData();
                } else {
                    // 上报任务完成状态
                    ConfigProto.ConfigItem config = TaskListManager.getInstance().getTask(107L);
                    if (config != null && config.getState() == 1) {
                        TaskReportManager.getInstance().reportTaskState(config, ConfigProto.TaskState.XXHoneyTaskState_CompleteTask, false, null);
                    }
                    view.showList(items);
                }
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.showRequestFailed();
            requestState = 0;
        }
    };

    private RequestCallback refreshCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            view.finishRefresh();
            view.finishLoadMore();
            MarketProto.GoodsListWrapper wrapper = (MarketProto.GoodsListWrapper) result.data;
            MarketProto.GoodsListPage page = wrapper.getPage();
            totalPage = page.getTotalPage();
            requestState = 0;
            // After a refresh the list holds page 1 again, so the next load-more asks for page 2.
            currentPage = 1;
            if (currentPage >= totalPage) {
                view.finishLoadMore();
            } else {
                view.finishLoadMore();
            }
            if (page.getCount() == 0) {
                view.finishLoadMore();
                view.showNoData();
            } else {
                ArrayList<Object> items = buildItems(page);
                //只有登录提示或没有数据时显示空白页
                if ((!UserInfoManager.getUserInfo().isLogined() && items.size() == 1)
                        || (UserInfoManager.getUserInfo().isLogined() && items.size() == 0)) {
                    view.finishLoadMore();
                    view.showNoData();
                } else {
                    view.showList(items);
                }
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.finishRefresh();
            view.showToast(context.getResources().getString(R.string.gp_game_no_net));
            requestState = 0;
        }
    };

    private RequestCallback loadMoreCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            view.startLoadMore();
            MarketProto.GoodsListWrapper wrapper = (MarketProto.GoodsListWrapper) result.data;
            MarketProto.GoodsListPage page = wrapper.getPage();
            totalPage = page.getTotalPage();
            // Appends only group rows built from this page; banners, the login tip and ad items
            // stay as built for page 1.
            view.appendList(buildItems(page.getGroupsList(), false));
            requestState = 0;
            // Incremented only after a successful append, so currentPage always names the last
            // page shown.
            currentPage++;
            if (currentPage >= totalPage) {
                view.finishLoadMore();
            } else {
                view.finishLoadMore();
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.finishLoadMore();
            requestState = 0;
        }
    };

    /**
     * Reloads page 1 and replaces the whole list, but leaves requestState alone, so it can overlap
     * the other requests; errors are ignored and the current list stays.
     */
    RequestCallback guessCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            MarketProto.GoodsListWrapper wrapper = (MarketProto.GoodsListWrapper) result.data;
            MarketProto.GoodsListPage page = wrapper.getPage();
            totalPage = page.getTotalPage();
            currentPage = 1;
            if (page.getCount() > 0) {
                ArrayList<Object> items = buildItems(page);
                //只有登录提示或没有数据时不更新
                if (!((!UserInfoManager.getUserInfo().isLogined() && items.size() == 1)
                        || (UserInfoManager.getUserInfo().isLogined() && items.size() == 0))) {
                    view.showList(items);
                }
            }
        }

        @Override
        public void onError(ProtoResult result) {

        }
    };

    public void onStateChanged(GameProtos.GoodsInfo goodsInfo) {
        // A null goods info triggers no reload.
        if (goodsInfo == null) {
            return;
        }
        MallCenterRequest.requestDefault(1, guessCallback);
    }

    private ArrayList<Object> buildItems(MarketProto.GoodsListPage page) {
        List<GameProto.GameDetailGroupData> groups = page.getGroupsList();
        ArrayList<GameProto.BannerInfo> banners = new ArrayList<>();
        banners.addAll(page.getBannersList());
        ArrayList<Object> items = new ArrayList<>();
        // Group rows come first; each later header is inserted at index 0, so the login tip ends
        // up above the banner.
        items.addAll(buildItems(groups, false));
        // Header state is recomputed on each build, so a list without banners clears
        // hasGameHeader.
        headerCount = 0;
        hasGameHeader = false;
        if (banners.size() > 0) {
            items.add(0, new TopBannerHolder.TopBannerData().setPage(sourceType).setItems(banners));
            hasGameHeader = true;
            headerCount += 1;
        }
        if (!UserInfoManager.getUserInfo().isLogined()) {
            // 登录提示项
            items.add(0, 2);
            // Nothing in this class sets it back to true.
            showLoginTip = false;
            headerCount += 1;
        }
        // 广告位特殊处理
        ArrayList<Object> adItems = GuessYouLikeManager.getInstance().buildAdapterItems(context, sourceType);
        hasAdItems = !adItems.isEmpty();
        // Ads go right after the headers: logged out, with banners and two ads, the list reads
        // tip, banner, ad, ad, then group rows, with headerCount 2.
        items.addAll(headerCount, adItems);
        return items;
    }

    @Override
    public void onRefreshSuccess(ArrayList<GameProto.CardInfo> cardList) {
        // Counts the same header rows as headerCount, but from the flags set by buildItems.
        int offset = 0;

        if (hasGameHeader) {
            offset++;
        }
        if (!showLoginTip) {
            offset++;
        }
        // 刷新前是否已有广告位
        int previousAdState = hasAdItems ? 2 : 0;
        ArrayList<Object> items = GuessYouLikeManager.getInstance().buildAdapterItems(context, sourceType);
        hasAdItems = !items.isEmpty();
        // Inserted at headerCount, the same index buildItems used for ads.
        view.insertItems(headerCount, items, previousAdState);
        if (offset == 0) {
            view.scrollTo(offset);
        }
    }

    @Override
    public void onRefreshFailed() {
        // A failed refresh only logs; the list is left unchanged.
        Logger.info("VoucherMarketPresenter", "request guest you like failed!");
    }
}
