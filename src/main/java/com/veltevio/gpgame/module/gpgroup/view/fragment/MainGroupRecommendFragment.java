package com.veltevio.gpgame.module.gpgroup.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.module.gpgroup.presenter.RecommendPresenter;
import com.veltevio.gpgame.module.gpgroup.view.contract.RecommendView;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendData;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

import java.util.List;

/**
 * gpgroup 页面 推荐标签
 */
public class MainGroupRecommendFragment extends BaseFragment implements RecommendView, GPPullCallback {

    @Bind(R.id.gp_game_group_recommend_state_layout)
    GPGameStateLayout mGPStateLayout;

    @Bind(R.id.gp_game_group_recommend_gp_pull_view)
    GPPullView mGPPullView;

    @Bind(R.id.gp_game_group_recommend_recycler_view)
    GPRecyclerView mRecyclerView;

    RecommendPresenter presenter;
    private RecommendData adapter;
    private Context context;
    private boolean pendingLoad = false;

    @Override
    public void showRecommendList(List<ChildCommentProtos.RecommendItem> paramList) {
        // The adapter is created in initViews from onViewCreated, so a list delivered before then
        // is not shown. The adapter is set again on each delivery.
        if (adapter != null) {
            adapter.setData(paramList);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gp_game_fragment_main_group_recommend, container, false);
        ButterKnife.bind(this, view);
        createPresenter();
        this.presenter.attachView(this);
        // loadListOnce can run before the presenter exists and only sets pendingLoad, so the deferred
        // load happens here. The flag is cleared first so the load runs once, and it comes after
        // attachView so the presenter has a view to report to.
        if (this.pendingLoad) {
            pendingLoad = false;
            this.presenter.loadData();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = view.getContext();
        initViews();
    }

    private void initViews() {
        // Load-more is switched off here because onPullLoadMore does nothing; this list only
        // supports pull-to-refresh.
        this.mGPPullView.setNoMoreData();
        this.mGPPullView.setGPPullCallback(this);
        this.mGPStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                // Only the failed-request and no-network states retry; other click states are
                // ignored.
                switch (clickState) {
                    case CLICK_REQUEST_FAILED:
                    case CLICK_NO_NET:
                        MainGroupRecommendFragment.this.presenter.loadData();
                        break;
                }
            }
        });
        // The adapter needs the context, which is only assigned in onViewCreated just before
        // initViews runs.
        this.adapter = new RecommendData(this.context);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
    }

    private void createPresenter() {
        this.presenter = new RecommendPresenter();
    }

    /**
     * Scroll events go to pullListener unchanged, and only when one is set.
     */
    @Override
    public void onScrollPositionChanged(int paramInt) {
        if (pullListener != null) {
            pullListener.onScrollPositionChanged(paramInt);
        }
    }

    @Override
    public void onScrollStopped(int paramInt) {
        if (pullListener != null) {
            pullListener.onScrollStopped(paramInt);
        }
    }

    @Override
    public void forwardMotionEvent(MotionEvent paramMotionEvent, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        if (pullListener != null) {
            // the last offset is passed on with its sign inverted
            pullListener.forwardMotionEvent(paramMotionEvent, paramInt1, paramInt2, paramInt3, -paramInt4);
        }
    }

    @Override
    public void onRefresh(GPPullView paramGPPullView) {
        this.presenter.refresh();
    }

    @Override
    public void onLoadMore(GPPullView paramGPPullView) {

    }

    /**
     * Loads again on every visibility change once the presenter exists; before that it only
     * records pendingLoad for onCreateView.
     */
    @Override
    public void loadListOnce() {
        super.loadListOnce();
        if (this.presenter != null) {
            this.presenter.loadData();
            return;
        }
        this.pendingLoad = true;
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * State callbacks can arrive after onDestroyView has unbound the views, so every view field is
     * null-checked.
     */
    @Override
    public void showLoading() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    @Override
    public void showEmpty() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.showNoNet();
        }
    }

    @Override
    public void hideEmpty() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    @Override
    public void showError() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.showRequestFailed();
        }
    }

    @Override
    public void hideError() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    @Override
    public void hideRetry() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(int paramInt) {

    }

    @Override
    public void onMessage(String paramString) {

    }

    @Override
    public void onItemClick() {

    }

    @Override
    public void onItemLongClick() {

    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void stopPullRefresh() {
        if (this.mGPPullView != null) {
            this.mGPPullView.finishRefresh();
        }
    }

    @Override
    public void onSelectionChanged() {

    }

}
