/*
 * Shows a list of groups supplied by a RecommendPresenter. When the view is created, the fragment
 * binds its views, builds the presenter and attaches itself as the presenter's view. The presenter
 * then calls back into the state methods below, which map onto the GPGameStateLayout and the pull
 * view, and into showGroups with data. A load starts from J(); if J() runs before any presenter
 * exists, the load is deferred through pendingLoad until onCreateView. Pull-to-refresh goes to
 * presenter.refresh, and page-edge and touch scroll events are passed on to pullCallback when one
 * is set.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.fragment;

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
import com.veltevio.gpgame.module.gpgroup.presentation.presenter.RecommendPresenter;
import com.veltevio.gpgame.module.gpgroup.presentation.view.contract.RecommendView;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupRecommendAdapter;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

import java.util.List;

public class MainGroupRecommendFragment extends BaseFragment implements RecommendView, GPPullCallback {

    RecommendPresenter presenter;

    @Bind(2131558948)
    GPRecyclerView mRecyclerView;

    @Bind(2131558947)
    GPPullView mGPPullView;

    @Bind(2131558949)
    GPGameStateLayout mGPStateLayout;

    private GroupRecommendAdapter adapter;

    private Context context;

    /**
     * Set when J() asks for a load before onCreateView has created the presenter; cleared in
     * onCreateView as the deferred load starts, so each deferred request fires once.
     */
    private boolean pendingLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_recommend, container, false);
        // Binding comes first so the view fields are filled before the presenter is attached and
        // can call back into them.
        ButterKnife.bind(this, rootView);
        createPresenter();
        presenter.attachView(this);
        // Example: J() runs before the view exists and sets pendingLoad to true; here the new
        // presenter is attached, the flag is cleared and loadData runs once.
        if (pendingLoad) {
            pendingLoad = false;
            presenter.loadData();
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = view.getContext();
        initViews();
    }

    private void initViews(){
        // The adapter is built here but is only set on the recycler view by showGroups, when data
        // first arrives.
        mGPPullView.reset();
        mGPPullView.setGPPullCallback(this);
        mGPStateLayout.setStateListener(new StateLayoutListener(this));
        adapter = new GroupRecommendAdapter(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void createPresenter(){
        this.presenter = new RecommendPresenter();
    }

    @Override
    public void onPageScrolledTop(int w) {
        if (pullCallback != null) {
            pullCallback.onPageScrolledTop(w);
        }
    }

    @Override
    public void onPageScrolledBottom(int w) {
        if (pullCallback != null){
            pullCallback.onPageScrolledBottom(w);
        }
    }

    @Override
    public void onTouchScroll(MotionEvent event, int action, int x, int y, int dis) {
        if (pullCallback != null) {
            // The distance is passed on with its sign flipped; the other arguments are unchanged.
            pullCallback.onTouchScroll(event, action, x, y, -dis);
        }
    }

    @Override
    public void onRefresh(GPPullView recyclerView) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(GPPullView recyclerView) {

    }

    @Override
    public void J() {
        super.J();
        // presenter stays null until onCreateView first runs, so in that case the load is recorded
        // for later instead.
        if (presenter != null){
            presenter.loadData();
        } else {
            pendingLoad = true;
        }
    }

    @Override
    public void K() {
        super.K();
    }

    @Override
    public void n() {
        super.n();
        // This clears the three bound view fields; the view-state methods below dereference them,
        // so they must not be called after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoading() {
        mGPStateLayout.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Content, content-again, empty-content and no-more all just hide any state overlay; only
     * loading, request failure and no network show one.
     */
    @Override
    public void showContentAgain() {
        mGPStateLayout.hideState();
    }

        @Override
    public void showContent() {
        mGPStateLayout.hideState();
    }

    @Override
    public void showError() {
        mGPStateLayout.showRequestFailed();
    }

    @Override
    public void showEmptyContent() {
        mGPStateLayout.hideState();
    }

    @Override
    public void showNetworkError() {
        mGPStateLayout.showNoNet();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showToast() {

    }

    @Override
    public void hideToast() {

    }

    @Override
    public void showNoMore() {
        mGPStateLayout.hideState();
    }

    @Override
    public void hideNoMore() {

    }

    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public void onErrorMessage(String message) {
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoad() {

    }

    @Override
    public void onCancelLoad() {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void finishRefresh() {
        mGPPullView.finishRefresh();
    }

    @Override
    public void showGroups(List groups) {
        //显示群组
        adapter.setData(groups);
        // Each call replaces the adapter's data and sets the adapter again, which also attaches it
        // the first time.
        mRecyclerView.setAdapter(adapter);
    }
}
