/*
 * Shows a pull-to-refresh list of VIP market goods for one VIP level. VipMarketPresenter loads the
 * data and drives this activity through the VipMarketView methods, which fill the
 * MarketSecondaryAdapter and switch the state layout and pull view. Pull gestures and retry clicks
 * go back to the presenter. Pay results arriving on EventBus as ProductWrapper update, remove or
 * reload items according to their id. The activity registers with UserCenterEngine and EventBus in
 * onCreate and removes both registrations in onDestroy.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.presenter.VipMarketPresenter;
import com.veltevio.gpgame.module.market.view.contract.VipMarketView;
import com.veltevio.gpgame.module.market.view.adapter.MarketSecondaryAdapter;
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

public class VIPMarketActivity extends BaseActivity implements View.OnClickListener
        , UserCenterListener, VipMarketView, GPPullCallback {

    @Bind(R.id.gp_game_market_voucher_market_state_layout)
    GPGameStateLayout mStateLayout;
    @Bind(R.id.gp_game_market_voucher_market_title_bar)
    GPGameTitleBar mTitleBar;
    @Bind(R.id.gp_game_market_voucher_market_pull_view)
    GPPullView mPullView;
    @Bind(R.id.gp_game_market_voucher_market_recycler_view)
    GPRecyclerView mRecyclerView;

    private VipMarketPresenter presenter;
    private MarketSecondaryAdapter adapter;
    /**
     * The level whose goods are shown; it is set once in onCreate from the intent and used in the
     * title and through getVipLevel.
     */
    private int vipLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_market_activity_voucher_market_activity);
        ButterKnife.bind(this);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        // Runs before the presenter is created and asked to load, so getVipLevel already returns
        // the level by then.
        initVipLevel();

        presenter = new VipMarketPresenter(this);
        presenter.setView(this);
        presenter.loadData();

        adapter = new MarketSecondaryAdapter(this);

        UserCenterEngine.getInstance().addListener((UserCenterListener) this);

        initTitleBar();
        initViews();

        EventBus.getDefault().register(this);
    }

    @Override
    public int getVipLevel() {
        return vipLevel;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void initVipLevel() {
        // Falls back to the signed-in user's VIP level when the intent has no extra. The fallback
        // is still read from UserInfoManager even when the extra is present, since Java evaluates
        // both arguments before the call.
        vipLevel = getIntent().getIntExtra("INTENT_KEY_VIP_LEVEL", UserInfoManager.getUserInfo().getVipLevel());
    }

    private void initTitleBar() {
        if (mTitleBar != null) {
            // The title format string receives the level; for example, level 3 fills its
            // placeholder with 3.
            mTitleBar.setTitle(String.format(getString(R.string.gp_game_market_vip_welfare_activity_title), vipLevel));
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            // Both right images are hidden, which leaves only the back button.
            mTitleBar.hideRightImage();
            mTitleBar.setRightImageTwoVisibility(View.GONE);
        }
    }

    private void initViews() {

        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                // A retry click from the no data, no network or failed state reloads through
                // loadData; other click states are ignored.
                switch (clickState) {
                    case CLICK_NO_DATA:
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        presenter.loadData();
                        break;
                }
            }
        });
        // 设置无数据情况下的文字
        mStateLayout.setNoDataWording(R.string.gp_game_market_vip_market_no_data);
        // 设置下拉刷新加载更多的回调
        mPullView.setGPPullCallback(this);
        mPullView.reset();
        // 设置RecyclerView的LayoutManager和适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Called after the adapter is attached, so the list exists when the refresh starts.
        mPullView.startRefresh();
    }

    /**
     * Replaces all items and jumps to the top, whereas appendList adds to the end and keeps the
     * scroll position.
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

    @Override
    public void onLoadMore(GPPullView gpPullView) {
        presenter.loadMore();
    }

    /**
     * Ignored while the list is empty or the adapter is missing. Otherwise action 1 reloads, 2
     * closes the screen and 3 rebinds every row without changing the data.
     */
    @Override
    public void onStateChanged(int action) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (action == 1) {
            presenter.loadData();
        } else if (action == 2) {
            finish();

        } else if (action == 3) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());

        }
    }

    /**
     * Pay events are matched by id. Ids 0, 20, 1000, 1010 and 1032 update the matching items in
     * place. Ids 1008, 1024 and 1026 reload everything when the event is selected and otherwise
     * update in place. Id 1012 removes the items, 1015 reloads and 1030 passes the goods to the
     * presenter. Any other id only reaches the log line.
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
            case 1024:
            case 1026:
                if (event.isSelected()) {
                    presenter.loadData();
                } else {
                    adapter.updateItemsById(event.getData().getGoods());
                }
                break;
            case 1012:
                adapter.removeItemsById(event.getData().getGoods());
                break;
            case 1015:
                presenter.loadData();
                break;
            case 1030:
                // Only this case checks for a missing presenter, data or goods before using them.
                if (presenter != null && event.getData() != null && event.getData().getGoods() != null) {
                    presenter.handleGoods(event.getData().getGoods());
                }
                break;
        }

        Logger.log("VIPMarketActivity", "onMallPayEvent" + event.getId());
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Only the back image is handled; the screen is finished before event 4900 is reported.
        if (resId == R.id.left_img) { // back
            finish();
            DataReportUtil.reportEvent(4900);
        }
    }

}
