/*
 * Runs the honey market screen: a user-info header, a pull-to-refresh list of goods and a state
 * layout for loading, empty and error screens. HoneyMarketPresenter does the loading. Through the
 * HoneyMarketView methods it pushes items into MarketCategoryAdapter and toggles the state and
 * pull indicators. Pull gestures, state-layout taps and user-center state changes call back into
 * the presenter. ProductWrapper events from EventBus update, remove or reload goods in place.
 * onCreate registers with UserCenterEngine and EventBus and starts login when nobody is signed in;
 * onDestroy removes both registrations.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.presenter.HoneyMarketPresenter;
import com.veltevio.gpgame.module.market.view.contract.HoneyMarketView;
import com.veltevio.gpgame.module.market.view.adapter.MarketCategoryAdapter;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderHoneyUserInfo;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HoneyMarketActivity extends BaseActivity implements View.OnClickListener,UserCenterListener,HoneyMarketView,GPPullCallback {

    @Bind(R.id.gp_game_market_honey_market_title_bar)
    GPGameTitleBar mTitleBar;

    @Bind(R.id.gp_game_market_honey_market_recycler_view)
    GPRecyclerView mRecyclerView;

    @Bind(R.id.gp_game_market_honey_market_pull_view)
    GPPullView mPullView;

    @Bind(R.id.gp_game_market_honey_market_state_layout)
    GPGameStateLayout mStateLayout;

    @Bind(R.id.gp_game_market_honey_market_navigation_bar)
    LinearLayout mNavigationBar;

    private HoneyMarketPresenter presenter;

    private MarketCategoryAdapter adapter;

    private HolderHoneyUserInfo userInfoHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_market_activity_honey_market);
        ButterKnife.bind(this);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // The presenter and adapter are created before the view setup, because the state listener,
        // pull callback and RecyclerView wired in initStateAndList all use them.
        presenter = new HoneyMarketPresenter(this);
        presenter.setView(this);
        adapter = new MarketCategoryAdapter(this);
        initTitleBar();
        initUserInfo();
        initStateAndList();
        UserCenterEngine.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        // Goods load right away whether or not the user is logged in; the login flow is started
        // afterwards only for signed-out users.
        presenter.reload();
        if (!UserInfoManager.isLogined()) {
            UserCenterEngine.startLogin(this);
        }
    }

    private void initTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setTitle(R.string.gp_game_market_honey_market);
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,this);
            mTitleBar.hideRightImage();
            mTitleBar.setRightImageTwoVisibility(View.GONE);
        }
    }

    private void initUserInfo() {
        // Inflated with a null parent and attachToRoot false; the holder's itemView is then added
        // to the navigation bar by hand.
        View v = LayoutInflater.from(HoneyMarketActivity.this).inflate(R.layout.gp_game_market_holder_top_navigation_bar, null, false);
        userInfoHolder = new HolderHoneyUserInfo(v);
        mNavigationBar.addView(userInfoHolder.itemView);
    }

    private void initStateAndList(){
        // Tapping the no-data, no-network or request-failed screen reloads through the presenter;
        // other click states are ignored.
        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                switch (state) {
                    case CLICK_NO_DATA:
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED: {
                        presenter.reload();
                        break;
                    }
                }
            }
        });
        mStateLayout.setNoDataWording(R.string.gp_game_market_voucher_market_no_data);

        mPullView.setGPPullCallback(this);
        mPullView.startRefresh();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showGoods(ArrayList<Object> data) {
        adapter.setItems(data);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void appendGoods(ArrayList<Object> data) {
        adapter.appendItems(data);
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
    public void hideRefreshIndicator() {
        mPullView.finishRefresh();
    }

    @Override
    public void hideState() {
        mStateLayout.hideState();
    }

    @Override
    public void finishRefresh() {
        mPullView.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        mPullView.finishLoadMore();
    }

    @Override
    public void setNoMoreData() {
        mPullView.setNoMoreData();
    }

    @Override
    public void enableLoadMore() {
        mPullView.enableLoadMore();
    }

    @Override
    public void onRefresh(GPPullView view) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(GPPullView view) {
        presenter.loadMore();
    }

    @Override
    public void onStateChanged(int currentState) {
        switch (currentState) {
            case 1:
            case 2: {
                presenter.reload();
                break;
            }
            case 3: {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                userInfoHolder.refresh();
                break;
            }
        }
    }

    /**
     * Delivered on the main thread, where adapter changes and presenter reloads that touch views
     * must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMallPayEvent(ProductWrapper eventBus) {
        // Codes 0, 20, 1000, 1010 and 1032 update the goods' rows. Codes 1008, 1024 and 1026 reload
        // when the event asks for it and update otherwise. Codes 1011, 1015 and 1023 reload, 1012
        // removes the goods' rows, and 1030 has the presenter reload. Any other code is only logged.
        switch (eventBus.getId()) {
            case 0:
            case 20:
            case 1000:
            case 1010:
            case 1032: {
                adapter.updateItemsById(eventBus.getData().getGoods());
                break;
            }
            case 1008:
            case 1024:
            case 1026: {
                // isSelected decides between a full reload and an in-place update of the matching
                // rows.
                if(eventBus.isSelected()) {
                    presenter.reload();
                } else {
                    adapter.updateItemsById(eventBus.getData().getGoods());
                }
                break;
            }
            case 1011:
            case 1015:
            case 1023: {
                presenter.reload();
                break;
            }
            case 1012: {
                adapter.removeItemsById(eventBus.getData().getGoods());
                break;
            }
            case 1030: {
                // Nothing is done when the presenter, the event data or its goods are missing.
                if(presenter != null && eventBus.getData() != null && eventBus.getData().getGoods() != null) {
                    presenter.updateItems(eventBus.getData().getGoods());
                }
                break;
            }
        }
        Logger.debug("TAG_HoneyMarketActivity", "onMallPayEvent" + eventBus.getId());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_img) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header on every return to the foreground, not only at creation;
        // userInfoHolder is already set because onCreate runs first.
        userInfoHolder.refresh();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener and EventBus registration added in onCreate before calling
        // super.onDestroy, so neither calls back into a finished activity.
        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
