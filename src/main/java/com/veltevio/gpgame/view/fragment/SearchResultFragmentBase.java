/*
 * Runs the search flow shared by the app, gift and group result fragments. It inflates one layout
 * holding a pull view, a recycler view and a state layout, runs the first search and the load-more
 * pages, and hands each response to the subclass. Subclasses supply the search type, the adapter,
 * the no-data wording, and how pages are set or appended. search stores the keyword and requests
 * 15 items from 0; loadMore requests the next 15 from a start taken from the adapter count or the
 * server's next index; retries from the state layout rerun search with the stored keyword.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.SearchRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/**
 * 该类主要用于封装搜索结果页中用到的公共处理逻辑
 */
public abstract class SearchResultFragmentBase extends Fragment implements GPPullCallback
{
    protected GPRecyclerView recyclerView;
    protected GPPullView pullView;
    protected View rootView;
    protected GPGameStateLayout stateLayout;
    protected Context context;
    /**
     * Set by the subclass, in initAdapter or, for the app fragment, on each first page; it can
     * still be null before that, so code here checks it first.
     */
    protected RecyclerView.Adapter adapter;

    /**
     * Last non-empty keyword passed to search; loadMore and the retry path reuse it.
     */
    protected String keyword;
    /**
     * Start index reported by the server for types 179, 178 and 201. -1 means none has been
     * received, so loadMore falls back to the item count.
     */
    private int nextIndex = -1;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed the
     * fragment; subclasses post page updates through it.
     */
    protected Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied.
        return inflater.inflate(R.layout.gp_game_fragment_open_server_test, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        rootView = view;
        // initWidgets must run first, because initListeners and showLoadingState use the recycler
        // view and state layout it looks up.
        initWidgets();
        initListeners();
        showLoadingState();
    }

    /**
     * 初始化widget
     */
    protected void initWidgets()
    {
        rootView.setBackgroundColor(context.getResources().getColor(R.color.gp_game_search_result_noresult_tip_bg));
        pullView = (GPPullView) rootView.findViewById(R.id.gp_game_open_game_pull_view);
        pullView.setGPPullCallback(this);
        pullView.disableRefresh();
        pullView.reset();
        recyclerView = (GPRecyclerView) rootView.findViewById(R.id.gp_game_open_game_recycler_view);
        stateLayout = (GPGameStateLayout) rootView.findViewById(R.id.gp_game_open_state_layout);

        // Called after stateLayout is found, so subclasses can set wording on it; the app fragment
        // leaves this empty.
        setupNoDataWording();

        Logger.log("GPSearchResultFragmentBase", "initWidget");
    }

    protected void showLoadingState()
    {
        stateLayout.showLoading();
    }

    private void initListeners()
    {
        // 设置recycler view的adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener()
        {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state)
            {
                // Only the no-network and request-failed taps retry; other states are ignored.
                // With no stored keyword, search returns false and the no-network view comes back.
                switch (state)
                {
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        stateLayout.showLoading();
                        if (!search(keyword))
                        {
                            stateLayout.showNoNet();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 首次请求网络数据
     */
    public boolean search(String keyword)
    {
        boolean searchRet = false;

        // A null or empty keyword sends nothing and returns false, without touching the views or
        // the stored keyword.
        if (keyword != null && !keyword.isEmpty())
        {
            Logger.log("GPSearchResultFragmentBase", "requestDatas mViewState = " + (stateLayout == null));
            // 显示加载框
            stateLayout.showLoading();
            pullView.resetLoadMore();

            this.keyword = keyword;
            // The first page always starts at 0 with 15 items, the size the subclasses compare
            // against to end paging.
            searchRet = SearchRequest.dispatchSearch(getSearchType(), keyword, 0, 15, new RequestCallback()
            {
                @Override
                public void onSuccess(ProtoResult result)
                {
                    Logger.log("GPSearchResultFragmentBase", "requestDatas onSuccess result : " +
                            result.toString());
                    // hideState runs before onDataLoaded, so a subclass that finds no data shows
                    // its own empty state afterwards.
                    stateLayout.hideState();
                    // 只有这几种搜索类型会返回下一页的起始位置
                    if (getSearchType() == 179 || getSearchType() == 178
                            || getSearchType() == 201)
                    {
                        nextIndex = ((GameProto.RecommendPage) result.data).getNextIndex();
                    }

                    onDataLoaded(result);
                }

                @Override
                public void onError(ProtoResult result)
                {
                    Logger.log("GPSearchResultFragmentBase", "requestDatas onFailure result : " +
                            result.toString());
                    stateLayout.showRequestFailed();
                }
            });

            // false means the request was not dispatched, so no callback will come and the
            // no-network view replaces the loading view.
            if (!searchRet)
            {
                stateLayout.showNoNet();
            }
        }

        return searchRet;
    }

    public boolean loadMore()
    {
        boolean loadMoreRet = false;

        if (keyword != null && !keyword.isEmpty())
        {
            // Start index example: with 15 items and nextIndex -1, the next page starts at 15;
            // after a gift response whose next index was 20, it starts at 20 whatever the count.
            int beginIndex = 0;
            if (adapter != null)
            {
                beginIndex = adapter.getItemCount();
            }

            if (nextIndex != -1)
            {
                beginIndex = nextIndex;
            }

            Logger.log("GPSearchResultFragmentBase", " search result beginIndex =  " + beginIndex);
            loadMoreRet = SearchRequest.dispatchSearch(getSearchType(), keyword, beginIndex, 15, new RequestCallback()
            {
                @Override
                public void onSuccess(ProtoResult result)
                {
                    Logger.log("GPSearchResultFragmentBase", "requestDatas onSuccess result : " +
                            result.toString());
                    if (getSearchType() == 179 || getSearchType() == 178
                            || getSearchType() == 201)
                    {
                        nextIndex = ((GameProto.RecommendPage) result.data).getNextIndex();
                    }
                    // finishLoadMore is called here before the subclass runs, so subclasses only
                    // need to mark the end of data.
                    pullView.finishLoadMore();
                    onLoadMoreSuccess(result);
                }

                @Override
                public void onError(ProtoResult result)
                {
                    Logger.log("GPSearchResultFragmentBase", "requestDatas onFailure result : " +
                            result.toString());
                    pullView.showLoadMoreFailed();
                }
            });

            if (!loadMoreRet)
            {
                pullView.showLoadMoreFailed();
            }
        }
        else
        {
            // With no keyword, nothing is requested and the pull view's loading is ended. The
            // method still returns false, so onLoadMore then shows the load-more failure too.
            pullView.finishLoadMore();
        }

        return loadMoreRet;
    }

    /**
     * Receives the first page after the state layout is hidden and nextIndex is updated.
     */
    protected abstract void onDataLoaded(ProtoResult result);

    /**
     * Receives each later page after finishLoadMore has been called.
     */
    protected abstract void onLoadMoreSuccess(ProtoResult result);

    /**
     * 设置无数据提示语
     */
    protected abstract void setupNoDataWording();

    /**
     * @return 获取当前界面所属的搜索类型
     */
    protected abstract int getSearchType();

    /**
     * 初始化adapter
     */
    protected abstract void initAdapter();

    /**
     * 加入数据
     */
    protected abstract void appendData(ArrayList<Object> data);

    public String getKeyword()
    {
        return keyword;
    }

    /**
     * No-op hook; the group fragment overrides it as its user-state listener to rerun the search.
     */
    public void onStateChanged(int state)
    {

    }

    @Override
    public void onPullTouch(MotionEvent event, int downX, int downY, int lastX, int lastY)
    {

    }

    @Override
    public void onPullEnd(int offset)
    {

    }

    @Override
    public void onRefresh(GPPullView gpPullView)
    {

    }

    @Override
    public void onLoadMore(GPPullView gpPullView)
    {
        // A false return covers both an empty keyword and a request that could not be dispatched;
        // in the second case loadMore has already shown the failure once.
        if (!loadMore())
        {
            pullView.showLoadMoreFailed();
        }
    }
}
