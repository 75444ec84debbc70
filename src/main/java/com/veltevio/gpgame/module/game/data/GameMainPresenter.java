/*
 * Drives the main game list screen: it requests market pages and then a running list of
 * recommendations, turns each response into adapter items and pushes them into the fragment. Loads
 * are serialized through loadState, which each load method sets before its request and each
 * callback puts back to 0, so a load started in the meantime is refused. Paging runs over market
 * pages first. Once the last page arrives, or a page comes back empty, loadRecommend turns on
 * hasMoreRecommend and loadNextPage then pages by recommendIndex. setFragment must be called
 * before any load, since every path dereferences the fragment.
 */
package com.veltevio.gpgame.module.game.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.fragment.MainGameFragment;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.veltevio.gpgame.module.game.util.GameItemBuilder;
import com.veltevio.gpgame.module.market.item.SectionHeader;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.ResponseCallback;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

/**
 * 主游戏Fragment的数据业务类
 */
public class GameMainPresenter extends GameListPresenter {

    private MainGameFragment fragment;
    private Context context;

    private int totalPages;
    /**
     * Index of the next market page to request. A successful first load or refresh sets it to 1,
     * and each successful load-more adds one.
     */
    private int currentPage;
    /**
     * 0 means idle. loadFirstPage sets 1, refreshPage sets 2, and loadNextPage and loadRecommend
     * set 3; every callback puts it back to 0.
     */
    private int loadState = 0;
    /**
     * When true, loadNextPage asks for recommendations instead of market pages. Only loadRecommend
     * sets it, and loadFirstPage and refreshPage clear it.
     */
    private boolean hasMoreRecommend = false;
    /**
     * Offset for the next recommendation request. loadRecommend resets it to 0, and it moves to
     * the server's next index after each batch.
     */
    private int recommendIndex = 0;

    //构造函数
    public GameMainPresenter(Context context) {
        this.context = context;
        // Inherited page number, handed to the banner item in buildAllItems.
        moduleIndex = 9;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public GameMainPresenter setFragment(MainGameFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    /** 加载第一页数据 */
    public void loadFirstPage() {
        // Ignored while any other load is running.
        if (loadState != 0) {
            return;
        }
        loadState = 1;
        currentPage = 0;

        fragment.showLoading();
        hasMoreRecommend = false;
        // The request is posted 500 ms later on the main thread. loadState is already 1, so loads
        // started in that gap are refused.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                GameRequest.sendGameMarket(0, 0, firstPageCallback);
            }
        }, 500);
    }

    /** 加载下一页数据 */
    public void loadNextPage() {
        // When busy, it only ends the pull-up state and returns.
        if (loadState != 0) {
            fragment.stopPullLoadMore();
            return;

        }

        loadState = 3;
        if (hasMoreRecommend) {
            // 172 and 15 are the kind and the batch size. 15 is also the threshold
            // recommendCallback uses to detect the last batch.
            GameRequest.sendDataListByKind(172, 15, recommendIndex, recommendCallback);
        } else {
            // currentPage is the next unseen page, which is 1 right after the first page.
            GameRequest.sendGameMarket(0, currentPage, loadMoreCallback);
        }
    }

    /** 刷新第一页数据 */
    public void refreshPage() {
        if (loadState != 0) {
            fragment.startPullRefresh();
            return;
        }

        // Refresh clears hasMoreRecommend, so after the reply paging restarts at market page 1.
        loadState = 2;
        hasMoreRecommend = false;
        GameRequest.sendGameMarket(0, 0, refreshCallback);
    }

    /** 设置通知栏提示 */
    private void showEmptyTip(GameProto.GameListPage page) {
        // Callbacks run this before setData, so the count checked belongs to the list shown before
        // the new page; the notice is passed with true when that list is empty. Nothing happens
        // without an adapter or outside GPMainActivity.
        if (fragment.getAdapter() != null) {
            if (fragment.getAdapter().getItemCount() <= 0) {
                if (fragment.getActivity() instanceof GPMainActivity) {
                    ((GPMainActivity)fragment.getActivity()).updateNotice(page.getNotice(), true);
                }
            } else {
                if (fragment.getActivity() instanceof GPMainActivity) {
                    ((GPMainActivity)fragment.getActivity()).updateNotice(page.getNotice(), false);
                }
            }
        }
    }

    /** 加载推荐模块的数据 */
    private void loadRecommend() {
        // Starts recommendations at offset 0 and holds loadState at 3 until recommendCallback
        // answers, so no other load overlaps it.
        recommendIndex = 0;
        hasMoreRecommend = true;
        loadState = 3;
        fragment.stopPullRefresh();
        GameRequest.sendDataListByKind(172, 15, recommendIndex, recommendCallback);
    }

    private boolean hasNoMoreData(GameProto.GameListPage page) {
        // A page counts as empty only when it has neither banners nor modules.
        return page.getBannerCount() <= 0
                && page.getModuleCount() <= 0;
    }

    /** 构造滚动栏和模块数据 */
    @Override
    protected ArrayList<Object> buildAllItems(GameProto.GameListPage gameListPage, GameProto.RecommendPage recommendPage) {
        // Resets the inherited offset because the list is rebuilt from scratch.
        positionOffset = 0;
        ArrayList<Object> items = new ArrayList<Object>();

        // 滚动栏
        if (gameListPage.getBannerCount() >= 1) {
            // The banner strip gets a copy of the banner list, and it is added only when at least
            // one banner exists.
            items.add(new TopBannerHolder.TopBannerData()
                    .setItems(new ArrayList<GameProto.BannerInfo>(gameListPage.getBannerList()))
                    .setPage(moduleIndex));
        }

        // 模块数据
        items.addAll(buildModuleItems(gameListPage, recommendPage));
        return items;
    }

    /** 构造模块数据 */
    @Override
    protected ArrayList<Object> buildModuleItems(GameProto.GameListPage gamePage, GameProto.RecommendPage recommendPage) {
        // 模块数据
        ArrayList<Object> items = new ArrayList<Object>();
        // Market modules come first, then the recommendation items.
        items.addAll(super.buildModuleItems(gamePage, recommendPage));

        // 推荐数据
        if (recommendPage != null && recommendPage.getGamesList().size() > 0) {
            // recommendCallback builds items before it stores the next index, so the hidden
            // section header is added for the batch that loadRecommend requested at offset 0. An
            // empty title falls back to a string resource.
            if (recommendIndex == 0) {
                String title = recommendPage.getTitle();
                items.add(new SectionHeader().setVisible(false)
                        .setTitle(StringUtils.isEmpty(title) ?
                                context.getResources().getString(R.string.gp_game_main_game_recommend_hot_default_title) : title));
            }
            items.addAll(GameItemBuilder.buildRecommendItems(recommendPage));
        }
        return items;
    }

    /** 首页数据回调 */
    private ResponseCallback firstPageCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult response) {
            fragment.showContent();
            fragment.stopPullRefresh();

            GameProto.GameListPage gameListPage = (GameProto.GameListPage) response.data;
            totalPages = gameListPage.getTotalPage();
            showEmptyTip(gameListPage);

            // No recommendations here; they arrive later through loadRecommend.
            ArrayList<Object> items = buildAllItems(gameListPage, null);
            fragment.setData(items);

            loadState = 0;
            // Page 0 is loaded, so the next page to request is 1.
            currentPage = 1;

            // Example: with totalPages 1 and a page that has modules, currentPage 1 >= 1 and
            // noMoreData is false, so recommendations load next. With totalPages 3, the next
            // pull-up requests page 1 instead. An empty page shows the empty state and never
            // starts recommendations.
            boolean noMoreData = hasNoMoreData(gameListPage) || items.size() == 0;
            if (currentPage >= totalPages) {
                if (!noMoreData) {
                    loadRecommend();
                }
            } else {
                fragment.stopPullRefresh();
            }
            if (noMoreData) {
                fragment.showNoMoreData();
                fragment.showEmpty();
            }
        }

        @Override
        public void onError(ProtoResult response) {
            // Error code 1008 shows the no-network view and any other code shows the error view.
            // Both branches release loadState.
            if (response.getErrorCode() == 1008) {
                fragment.showNoNet();
                loadState = 0;
            } else {
                fragment.showError();
                loadState = 0;
            }
            if (fragment.getActivity() instanceof GPMainActivity) {
                ((GPMainActivity)fragment.getActivity()).showEarnMoneyGuide();
            }
        }
    };

    /** 刷新页面回调 */
    private ResponseCallback refreshCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult response) {
            // Same steps as the first-page callback, except the pull-refresh state is cycled
            // instead of calling showContent.
            fragment.startPullRefresh();
            fragment.stopPullRefresh();

            GameProto.GameListPage gameListPage = (GameProto.GameListPage) response.data;
            totalPages = gameListPage.getTotalPage();
            showEmptyTip(gameListPage);

            ArrayList<Object> items = buildAllItems(gameListPage, null);
            fragment.setData(items);

            loadState = 0;
            currentPage = 1;

            boolean noMoreData = hasNoMoreData(gameListPage) || items.size() == 0;
            if (currentPage >= totalPages) {
                if (!noMoreData) {
                    loadRecommend();
                }
            } else {
                fragment.stopPullRefresh();
            }
            if (noMoreData) {
                fragment.showNoMoreData();
                fragment.showEmpty();
            }
        }

        @Override
        public void onError(ProtoResult response) {
            // Both branches show the same no-network toast.
            if (response.getErrorCode() == 1008) {
                fragment.startPullRefresh();
                fragment.showToast(context.getResources().getString(R.string.gp_game_no_net));
                loadState = 0;
            } else {
                fragment.startPullRefresh();
                fragment.showToast(context.getResources().getString(R.string.gp_game_no_net));
                loadState = 0;
            }
            if (fragment.getActivity() instanceof GPMainActivity) {
                ((GPMainActivity)fragment.getActivity()).showEarnMoneyGuide();
            }
        }
    };

    /** 上拉加载更多回调 */
    private ResponseCallback loadMoreCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult response) {
            GameProto.GameListPage gameListPage = (GameProto.GameListPage) response.data;
            totalPages = gameListPage.getTotalPage();

            // Appends only module items; no new banner strip is added.
            ArrayList<Object> items = buildModuleItems(gameListPage, null);
            fragment.appendData(items);

            loadState = 0;
            currentPage++;

            fragment.stopPullLoadMore();
            // Example: with totalPages 3, the reply for page 1 raises currentPage to 2, which is
            // below 3, so paging continues. The reply for page 2 raises it to 3, which switches to
            // recommendations. An empty page switches at once.
            if (currentPage < totalPages && !hasNoMoreData(gameListPage) &&  items.size() > 0) {
                fragment.stopPullRefresh();
            } else {
                loadRecommend();
            }
        }

        @Override
        public void onError(ProtoResult response) {
            // currentPage is not advanced, so the next pull-up retries the same page.
            fragment.stopPullLoad();
            loadState = 0;
        }
    };

    /** 加载推荐数据回调 */
    private ResponseCallback recommendCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult response) {
            GameProto.RecommendPage recommendPage = (GameProto.RecommendPage) response.data;

            // No market page here, only recommendation items.
            ArrayList<Object> items = buildModuleItems(null, recommendPage);
            fragment.appendData(items);

            loadState = 0;
            // Stored after buildModuleItems, so the header check still sees the old index.
            recommendIndex = recommendPage.getNextIndex();

            fragment.stopPullLoadMore();
            // Fewer than the 15 requested marks the end of the list. hasMoreRecommend stays true,
            // so a later pull-up still asks for recommendations from the stored index.
            if (recommendPage.getCount() < 15) {
                fragment.showNoMoreData();
            } else {
                fragment.stopPullRefresh();
            }
        }

        @Override
        public void onError(ProtoResult response) {
            // recommendIndex is unchanged, so the next pull-up retries the same offset.
            fragment.stopPullLoad();
            loadState = 0;
        }
    };
}
