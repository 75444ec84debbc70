/*
 * Game tab fragment that shows a pull-to-refresh list of games, with a state layout covering
 * loading, no network, empty and failed states. onCreateView builds a CrackGamePresenter, links it
 * to this fragment and binds the views. onViewCreated sets up the list and starts the first
 * refresh. The presenter then calls back into the public show, start, stop, setData and appendData
 * methods. Pull gestures map to the presenter's reload and loadMore, and tapping a retryable state
 * calls refresh again.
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
import com.veltevio.gpgame.module.game.data.CrackGamePresenter;
import com.veltevio.gpgame.module.game.view.adapter.MainGameAdapter;
import com.veltevio.gpgame.view.activity.GPMainViewRecommendActivity;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Desc      : 破解游戏tab
 */
public class CrackGameFragment extends BaseFragment implements GPPullCallback {

    /**
     * ButterKnife fills these fields in onCreateView and clears them in onDestroyView, so the
     * methods the presenter calls check for null before touching them.
     */
    @Bind(R.id.gp_game_main_new_game_recycler_view)
    GPRecyclerView mRecyclerView;

    protected Context mContext;

    @Bind(R.id.gp_game_main_new_game_pull_view)
    GPPullView mGPPullView;

    @Bind(R.id.gp_game_main_game_state_layout)
    GPGameStateLayout mGPGameStateLayout;

    private MainGameAdapter mAdapter;   // 普通游戏列表Adapter

    private CrackGamePresenter mPresenter;  // 游戏逻辑层

    @Override
    public RecyclerView getScrollRecyclerView() {
        return getRecyclerView();
    }

    public GPRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the container, so a null container here would throw.
        mContext = container.getContext();

        // A new presenter is made each time the view is created, and it holds this fragment so it
        // can drive the view methods below.
        mPresenter = new CrackGamePresenter(mContext);
        mPresenter.setFragment(this);

        View content = inflater.inflate(R.layout.gp_game_fragment_main_new_game, container, false);
        ButterKnife.bind(this, content);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The request starts after initView, so the adapter exists and the loading state is
        // showing before any answer can call setData.
        mPresenter.refresh(); // 请求数据
    }

    /**
     * Only the failed, empty and no-network states retry on tap; any other state is ignored.
     */
    private GPGameStateLayout.OnStateChangeListener mStateListener = new GPGameStateLayout.OnStateChangeListener() {
        @Override
        public void onStateChanged(GPGameStateLayout.ClickState state) {
            switch (state) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET:
                    mPresenter.refresh();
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

        mAdapter = new MainGameAdapter(mContext, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // 设置recycler view布局：默认为线性布局
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // 状态
        showLoading();
        // The listener is set after showLoading, so showing the loading state cannot trigger a
        // retry.
        mGPGameStateLayout.setStateChangeListener(mStateListener);
    }

    /**
     * 展示loading view
     */
    public void showLoading() {
        // Only the state layout is checked, since both views are bound and cleared together; the
        // list is hidden while any state page shows.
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

    /**
     * Reverses the show methods: the state overlay goes away and the list becomes visible.
     */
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

    public void showNoMoreData() {
        if (mGPPullView != null) {
            mGPPullView.setNoMoreData();
        }
    }

    public void showLoadMoreFailed() {
        if (mGPPullView != null) {
            mGPPullView.showLoadMoreFailed();
        }
    }

    /**
     * Loads the first page once the page is built; before that the page loads it itself.
     */
    public void loadData() {
        // A non-null list means the view has been bound, so initView has already run and the
        // adapter exists.
        if (mPresenter != null && mRecyclerView != null) {
            mPresenter.refresh();
        }
    }

    public void stopPullLoad() {
        if (mGPPullView != null) {
            // Returns the pull view to its idle state, ending any refresh or load-more indicator.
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
            // Setting the same adapter again makes the list drop its current rows and rebuild them
            // for the new items.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 追加数据
     */
    public void appendData(ArrayList<Object> data) {
        // There is no null check, so this must only be called after initView has created the
        // adapter.
        mAdapter.appendItems(data);
    }

    @Override
    public void onRefresh(GPPullView pullView) {    // 下拉事件
        if (mPresenter != null) {
            // A pull-down calls reload, while first loads and retries call refresh.
            mPresenter.reload();
        }
    }

    @Override
    public void onLoadMore(GPPullView pullView) {    // 上拉事件
        if (mPresenter != null) {
            mPresenter.loadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so later presenter callbacks fall through the null checks.
        ButterKnife.unbind(this);
    }

    @Override
    public void onShowed() {
        super.onShowed();
    }
}
