/*
 * Main game tab with a paged list, pull-to-refresh and load-more, all driven by a
 * GameMainPresenter. The presenter is created when the fragment's fields are set up and is linked
 * to the fragment in the constructor. Views are bound and configured in onCreateView and
 * onViewCreated, but the first page is only requested in onShowed. A pull-down refreshes the page
 * and notifies RefreshManager, a pull-up asks for the next page, and state taps reload the first
 * page. Exposure callbacks turn the adapter's autoplay on and off.
 */
package com.veltevio.gpgame.module.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.helper.RefreshManager;
import com.veltevio.gpgame.module.game.data.GameMainPresenter;
import com.veltevio.gpgame.module.game.view.adapter.MainGameAdapter;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.GPMainViewRecommendActivity;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Desc      : 游戏tab
 */
public class MainGameFragment extends BaseFragment implements GPPullCallback {

    private View mRootView; // 跟View
    @Bind(R.id.gp_game_main_new_game_recycler_view)
    GPRecyclerView mRecyclerView;

    /**
     * Field initializers run in the order they are declared, so this is set before mPresenter
     * below reads it. Declaring the presenter first would hand it null.
     */
    protected Context mContext = GPMainActivity.instance;

    @Bind(R.id.gp_game_main_new_game_pull_view)
    GPPullView mGPPullView;

    @Bind(R.id.gp_game_main_game_state_layout)
    GPGameStateLayout mGPGameStateLayout;

    private MainGameAdapter mAdapter;   // 普通游戏列表Adapter

    private GameMainPresenter mPresenter = new GameMainPresenter(mContext); // 游戏逻辑层

    @Override
    public RecyclerView getScrollRecyclerView() {
        return getRecyclerView();
    }

    public GPRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public MainGameFragment() {
        // The constructor body runs after the field initializers, so the presenter already exists
        // here.
        mPresenter.setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(GPMainActivity.instance).inflate(R.layout.gp_game_fragment_main_new_game, container, false);
        // 注入到ButterKnife
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView starts no request; the first load comes from onShowed.
        initView();
    }

    private GPGameStateLayout.OnStateChangeListener mStateListener = new GPGameStateLayout.OnStateChangeListener() {
        @Override
        public void onStateChanged(GPGameStateLayout.ClickState state) {
            switch (state) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET:
                    // Retries from the failed, empty and no-network states all restart at the
                    // first page.
                    mPresenter.loadFirstPage();
                    GPMainViewRecommendActivity.doNothing();
                    break;
            }
        }
    };

    /**
     * 初始化布局
     */
    private void initView() {
        mGPPullView.setGPPullCallback(this);

        // The adapter is built only after the views are bound, so getAdapter returns null before
        // onViewCreated.
        mAdapter = new MainGameAdapter(mContext, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // 设置recycler view布局：默认为线性布局
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The state layout starts hidden, and showLoading is then asked to show the loading state.
        mGPGameStateLayout.setVisibility(View.GONE);

        // 状态
        showLoading();
        mGPGameStateLayout.setStateChangeListener(mStateListener);
    }

    /**
     * 展示loading view
     */
    public void showLoading() {
        // The list is hidden whenever a state page is showing; showContent reverses this.
        if (mGPGameStateLayout != null) {
            mGPGameStateLayout.showLoading();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示no net
     */
    public void showNoNet() {
        if (mGPGameStateLayout != null) {
            mGPGameStateLayout.showNoNet();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空页面
     */
    public void showEmpty() {
        if (mGPGameStateLayout != null) {
            mGPGameStateLayout.showNoData();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误页面
     */
    public void showError() {
        if (mGPGameStateLayout != null) {
            mGPGameStateLayout.showRequestFailed();
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void stopPullRefresh() {
        if (mGPPullView != null) {
            mGPPullView.finishRefresh();
        }
    }

    public void showContent() {
        if (mGPGameStateLayout != null) {
            mGPGameStateLayout.hideState();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void startPullRefresh() {
        if (mGPPullView != null) {
            mGPPullView.startRefresh();
        }
    }

    public void stopPullLoadMore() {
        if (mGPPullView != null) {
            mGPPullView.finishLoadMore();
        }
    }

    public void startPullLoadMore() {
        if (mGPPullView != null) {
            mGPPullView.startLoadMore();
        }
    }

    /**
     * The presenter's call for the end of the list: the footer says so and no further page is
     * asked for.
     */
    public void showNoMoreData() {
        if (mGPPullView != null) {
            mGPPullView.setNoMoreData();
        }
    }

    public void stopPullLoad() {
        if (mGPPullView != null) {
            // Returns the pull view to idle, ending any refresh or load-more indicator.
            mGPPullView.reset();
        }
    }

    /**
     * 显示一个Toast
     */
    public void showToast(String toast) {
        ToastUtils.show(mContext, toast);
    }

    /**
     * 刷新页面数据
     */
    public void setData(ArrayList<Object> data) {
        if (mAdapter != null) {
            mAdapter.setItems(data);
        }

        if (mRecyclerView != null) {
            // Setting the same adapter again makes the list rebuild all of its rows for the
            // replaced items.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 追加数据
     */
    public void appendData(ArrayList<Object> data) {
        // There is no null check, so this relies on initView having created the adapter.
        mAdapter.appendItems(data);
    }

    @Override
    public void onRefresh(GPPullView pullView) {    // 下拉事件
        if (mPresenter != null) {
            mPresenter.refreshPage();
            // The shared RefreshManager is told about the pull-down after the presenter has been
            // asked to refresh.
            RefreshManager.getInstance().onRefresh();
        }
    }

    @Override
    public void onLoadMore(GPPullView pullView) {    // 上拉事件
        if (mPresenter != null) {
            // Asks the presenter for the next page, which it delivers back through appendData.
            mPresenter.loadNextPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onShowed() {
        super.onShowed();
        // Every time the tab is shown, the list reloads from the first page.
        mPresenter.loadFirstPage();

    }

    public MainGameAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onPauseExposure() {  // 页面可见性监听
        super.onPauseExposure();
        if (mAdapter != null) {
            // Stops the adapter's autoplay while the page is not visible; the null check covers
            // exposure events that arrive before initView.
            mAdapter.setAutoPlay(false);
        }
    }

    @Override
    public void onResumeExposure() {   // 页面可见性监听
        super.onResumeExposure();
        if (mAdapter != null) {
            // Turns autoplay back on when the page becomes visible again.
            mAdapter.setAutoPlay(true);
        }
    }

}
