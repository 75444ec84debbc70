/*
 * Shows the recommended group list: the view binds a state layout, a pull view and a recycler
 * view, creates a GroupListPresenter and registers itself as its view, and the presenter pushes
 * results back through showItems and the show and hide callbacks. Loading starts with
 * loadListOnce, which refreshes at once if the presenter exists and otherwise leaves a flag for
 * onCreateView to act on. Pull-to-refresh and the state layout's retry clicks both call
 * presenter.refresh, while load more does nothing. Scroll and pull-touch events are passed on to
 * pullListener whenever it is not null.
 */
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
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.module.gpgroup.presenter2.GroupListPresenter;
import com.veltevio.gpgame.module.gpgroup.view.contract.GroupItemListView;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendAdapter;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.List;

/**
 * gpgroup 页面 推荐标签
 */
public class MainGroupRecommendFragment extends BaseFragment implements GroupItemListView, GPPullCallback {

    @Bind(R.id.gp_game_group_recommend_state_layout)
    GPGameStateLayout mGPStateLayout;

    @Bind(R.id.gp_game_group_recommend_gp_pull_view)
    GPPullView mGPPullView;

    @Bind(R.id.gp_game_group_recommend_recycler_view)
    GPRecyclerView mRecyclerView;

    GroupListPresenter presenter;
    private RecommendAdapter adapter;
    private GPPullCallback pullListener;
    private Context context;
    private boolean pendingLoad = false;

    @Override
    public void showItems(List<BbsProto.GroupTabInfo> paramList) {
        // The adapter only exists after initViews runs in onViewCreated, and the bound fields are
        // cleared by unbind, so items that arrive before or after that window are dropped here.
        if (adapter != null && mRecyclerView != null) {
            adapter.setItems(paramList);
            // The adapter is attached on every delivery, so the first result also attaches it,
            // since initViews never sets it on the recycler view.
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gp_game_fragment_main_group_recommend, container, false);
        // ButterKnife.bind must run before anything touches the bound fields, and
        // ButterKnife.unbind in onDestroyView clears them again, which is why the state and pull
        // methods below check for null.
        ButterKnife.bind(this, view);
        createPresenter();
        this.presenter.setView(this);
        // loadListOnce can run before the presenter exists and only sets pendingLoad, so the deferred
        // load happens here. The flag is cleared first so the load runs once, and it comes after
        // attachView so the presenter has a view to report to.
        if (this.pendingLoad) {
            pendingLoad = false;
            this.presenter.refresh();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view's context is kept for the adapter and the layout manager, which initViews
        // creates right after this.
        this.context = view.getContext();
        initViews();
    }

    private void initViews() {
        // The pull view is marked as having no more data from the start, matching the empty
        // onLoadMore: the list is a single page.
        this.mGPPullView.setNoMoreData();
        this.mGPPullView.setGPPullCallback(this);
        this.mGPStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                // Only the two failure states retry with a refresh; any other click state is
                // ignored.
                switch (clickState) {
                    case CLICK_REQUEST_FAILED:
                    case CLICK_NO_NET:
                        MainGroupRecommendFragment.this.presenter.refresh();
                        break;
                }
            }
        });
        this.adapter = new RecommendAdapter(this.context);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
    }

    private void createPresenter() {
        this.presenter = new GroupListPresenter();
    }

    @Override
    public void onFirstVisibleItemChanged(int paramInt) {
        if (pullListener != null) {
            pullListener.onFirstVisibleItemChanged(paramInt);
        }
    }

    @Override
    public void onScrollStateChanged(int paramInt) {
        if (pullListener != null) {
            pullListener.onScrollStateChanged(paramInt);
        }
    }

    @Override
    public void onPullTouch(MotionEvent paramMotionEvent, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        if (pullListener != null) {
            // the last offset is passed on with its sign inverted
            pullListener.onPullTouch(paramMotionEvent, paramInt1, paramInt2, paramInt3, -paramInt4);
        }
    }

    @Override
    public void onRefresh(GPPullView paramGPPullView) {
        this.presenter.refresh();
    }

    @Override
    public void onLoadMore(GPPullView paramGPPullView) {

    }

    @Override
    public void loadListOnce() {
        super.loadListOnce();
        // The presenter is null until onCreateView runs, so a call made before the view exists
        // only records that a load is due.
        if (this.presenter != null) {
            this.presenter.refresh();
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

    @Override
    public void showRefreshing() {
        // Each state method checks for null because the presenter may report after onDestroyView
        // has unbound the views.
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.showLoading();
        }
    }

    /**
     * The hide methods all call hideState, so any one of them clears whichever state the layout is
     * showing.
     */
    public void hideLoading() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    @Override
    public void showOperationError() {
        if (this.mGPStateLayout != null) {
            // The no-net state's click comes back as CLICK_NO_NET, which the listener in initViews
            // turns into a refresh.
            this.mGPStateLayout.showNoNet();
        }
    }

    public void hideEmpty() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    @Override
    public void showLoadError() {
        if (this.mGPStateLayout != null) {
            // The request-failed state's click comes back as CLICK_REQUEST_FAILED and is retried
            // the same way.
            this.mGPStateLayout.showRequestFailed();
        }
    }

    public void hideError() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    public void hideRetry() {
        if (this.mGPStateLayout != null) {
            this.mGPStateLayout.hideState();
        }
    }

    public void onDataLoaded() {

    }

    public void onDataEmpty() {

    }

    public void onRetry() {

    }

    public void onCancel() {

    }

    public void onProgress(int paramInt) {

    }

    public void onMessage(String paramString) {

    }

    public void onItemClick() {

    }

    public void onItemLongClick() {

    }

    public void onSubmit() {

    }

    public void onPageEnd() {

    }

    public void stopPullRefresh() {
        if (this.mGPPullView != null) {
            this.mGPPullView.finishRefresh();
        }
    }

    @Override
    public void hideRefreshing() {
        // Both are cleared because a refresh may have been started either from the full-page state
        // layout or from a pull gesture.
        hideLoading();
        stopPullRefresh();
    }

    @Override
    public void stopLoadMore() {
        if (this.mGPPullView != null) {
            this.mGPPullView.finishLoadMore();
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    public void onSelectionChanged() {

    }

}
