/*
 * Shows the paged voucher market list, with search and a more-menu in the title bar.
 * VoucherMarketPresenter loads pages and calls back through the VoucherMarketView methods, which
 * set, append or replace ranges of the MarketHomeAdapter and switch the state layout and pull
 * view. Pull gestures ask the presenter for a refresh or the next page. Pay results on EventBus
 * update, remove or reload items according to their id. onCreate wires the presenter, listeners
 * and list before requesting the first page, and onDestroy removes the UserCenterEngine and
 * EventBus registrations.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.controller.VoucherMarketPresenter;
import com.veltevio.gpgame.module.market.view.contract.VoucherMarketView;
import com.veltevio.gpgame.module.market.view.adapter.MarketHomeAdapter;
import com.veltevio.gpgame.module.market.view.widget.MoreMenuPopup;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoucherMarketActivity extends BaseActivity implements View.OnClickListener
        , UserCenterListener, VoucherMarketView, GPPullCallback {

    @Bind(R.id.gp_game_market_voucher_market_state_layout)
    GPGameStateLayout mStateLayout;
    @Bind(R.id.gp_game_market_voucher_market_title_bar)
    GPGameTitleBar mTitleBar;
    @Bind(R.id.gp_game_market_voucher_market_pull_view)
    GPPullView mPullView;
    @Bind(R.id.gp_game_market_voucher_market_recycler_view)
    GPRecyclerView mRecyclerView;

    private VoucherMarketPresenter presenter;
    private MarketHomeAdapter adapter;
    /**
     * Popup opened from the second right image; the back, search and title bar clicks all close it
     * first.
     */
    private MoreMenuPopup moreMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_market_activity_voucher_market_activity);
        ButterKnife.bind(this);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        presenter = new VoucherMarketPresenter(this);
        adapter = new MarketHomeAdapter(this);
        presenter.setView(this);
        moreMenu = new MoreMenuPopup();

        UserCenterEngine.getInstance().addListener((UserCenterListener) this);

        initTitleBar();
        initStateAndList();
        EventBus.getDefault().register(this);

        // The first page is requested last, after the list and the bus registration are in place,
        // so presenter callbacks find a ready adapter.
        presenter.loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (moreMenu != null) {
            // Page id 1 is set again each time the screen resumes.
            moreMenu.setPageId(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setTitle(R.string.gp_game_market_voucher_market);
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            // The right image opens search and the second right image toggles the more-menu; both
            // clicks arrive in onClick.
            mTitleBar.setRightImage(R.drawable.gp_game_white_search_selector, this);
            mTitleBar.setRightImageTwo(R.drawable.gp_game_threeball_vertical_more, this);
            // A listener on the whole title bar lets a tap on it close the more-menu.
            mTitleBar.setOnClickListener(this);
        }
    }

    private void initStateAndList() {
        //设置状态页面的回调
        mStateLayout.setStateChangeListener(new GPGameStateLayout
                .OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                // A retry from the no data, no network or failed state reloads the first page;
                // other states are ignored.
                switch (clickState) {
                    case CLICK_NO_DATA:
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        //  重新加载数据
                        presenter.loadFirstPage();
                        break;
                }
            }
        });
        mStateLayout.setNoDataWording(R.string.gp_game_market_voucher_market_no_data);

        // 设置下拉刷新加载更多的回调
        mPullView.setGPPullCallback(this);
        // The first load comes from loadFirstPage in onCreate, not from a startRefresh call here.
        mPullView.reset();
        // 设置RecyclerView的LayoutManager和适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Replaces all items and returns to the top, whereas appendList adds at the end without
     * scrolling.
     */
    @Override
    public void showList(ArrayList<Object> list) {
        adapter.setItems(list);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void appendList(ArrayList<Object> list) {
        adapter.appendItems(list);
    }

    /**
     * Despite the name, this replaces a range: the list goes to the adapter's replaceRange, with
     * index and events passed through unchanged.
     */
    @Override
    public void insertItems(int index, ArrayList<Object> list, int events) {
        // Note the argument order: replaceRange takes the list before the index.
        adapter.replaceRange(list, index, events);
    }

    @Override
    public void scrollTo(int pos) {
        mRecyclerView.scrollToPosition(pos);
    }

    @Override
    public void showLoading() {
        mStateLayout.showLoading();
    }

    @Override
    public void showNoNet() {
        mStateLayout.showNoNet();
    }

    @Override
    public void showNoData() {
        mStateLayout.showNoData();
    }

    @Override
    public void showRequestFailed() {
        mStateLayout.showRequestFailed();
    }

    @Override
    public void finishRefresh() {
        mPullView.finishRefresh();
    }

    @Override
    public void hideState() {
        mStateLayout.hideState();
    }

    @Override
    public void startRefresh() {
        mPullView.startRefresh();
    }

    @Override
    public void finishLoadMore() {
        mPullView.finishLoadMore();
    }


    /**
     * Makes the same call as finishRefresh.
     */
    @Override
    public void stopRefresh() {
        mPullView.finishRefresh();
    }

    @Override
    public void startLoadMore() {
        mPullView.startLoadMore();
    }


    @Override
    public void onRefresh(GPPullView gpPullView) {
        presenter.refresh();
    }

    /**
     * Loading more asks the presenter for the next page, while a pull refresh in onRefresh asks
     * for a refresh.
     */
    @Override
    public void onLoadMore(GPPullView gpPullView) {
        presenter.loadNextPage();
    }

    /**
     * Actions 1 and 2 both reload the first page and action 3 rebinds every row; this runs whether
     * or not the list has items.
     */
    @Override
    public void onStateChanged(int action) {
        if (action == 1 ||
                action == 2) {
            presenter.loadFirstPage();
        } else if (action == 3) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /**
     * Ids 0, 20, 1000, 1010 and 1032 update the matching items in place. Ids 1008 and 1026 reload
     * the first page when the event is selected and otherwise update in place. Ids 1011 and 1015
     * reload, 1012 removes the items, and 1030 hands the goods to presenter.onStateChanged. Any
     * other id only reaches the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper event) {

        switch (event.getId()) {
            case 0:
            case 20:
            case 1000:
            case 1010:
            case 1032:
                adapter.updateItemsById(event.getData().getGoods());
                break;
            case 1008:
            case 1026:
                if (event.isSelected()) {
                    presenter.loadFirstPage();
                } else {
                    adapter.updateItemsById(event.getData().getGoods());
                }
                break;
            case 1011:
            case 1015:
                presenter.loadFirstPage();
                break;
            case 1012:
                adapter.removeItemsById(event.getData().getGoods());
                break;
            case 1030:
                // Only this case checks for a missing presenter, data or goods before using them.
                if (presenter != null && event.getData() != null && event.getData().getGoods() != null) {
                    presenter.onStateChanged(event.getData().getGoods());
                }
                break;
        }

        Logger.log("VoucherMarketActivity", "onMallPayEvent" + event.getId());
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Every branch except the more button closes the menu first, so the popup is gone before
        // the user leaves for the previous screen or for search.
        int resId = v.getId();
        if (resId == R.id.left_img) { // 返回
            if (moreMenu != null) {
                moreMenu.dismissMenu();
            }
            finish();
        } else if (resId == R.id.right_img) { // 搜索
            if (moreMenu != null) {
                moreMenu.dismissMenu();
            }
            // Opens search with type 6, then reports event 4700 with page 1.
            ViewJumpManager.openSearchByType(this,
                    6);
            DataReportUtil.reportKeyValues(4700, "page", Integer.valueOf(1));
        } else if (resId == R.id.right_img2) { // 更多
            // The more button toggles the menu: it opens the menu anchored to the clicked view, or
            // closes it if it is already showing.
            if (moreMenu != null) {
                if (!moreMenu.isShowing()) {
                    moreMenu.show(this, v);
                } else {
                    moreMenu.dismissMenu();
                }
            }
        } else if (resId == R.id.gp_game_market_voucher_market_title_bar) { // 标题栏
            if (moreMenu != null) {
                moreMenu.dismissMenu();
            }
        }
    }
}
