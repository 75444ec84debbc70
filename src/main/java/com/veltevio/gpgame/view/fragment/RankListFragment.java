/*
 * Shows one ranking list of games, fetched page by page with pull-to-refresh and load-more. The
 * list id and layout type come from the fragment arguments. loadInitial is public and triggers the
 * first fetch once; later fetches come from the pull view callbacks or from tapping the state
 * layout after a failure. loadRankList asks for 15 items, starting from cursor 0 on refresh or
 * from the stored nextCursor otherwise. Its callbacks then update the adapter, the pull view and
 * the state layout, while the loading flag keeps one request in flight at a time.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.adapter.GameRankAdapter;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 排行榜单页面
 */
public class RankListFragment extends Fragment implements GPPullCallback {

    /**
     * Passed to the request as the list type. It is -1 when the argument is absent.
     */
    private int rankListId;
    private GameRankAdapter adapter;
    private boolean loading;
    private boolean loaded;
    private Context context;
    /**
     * Given to the adapter. A negative value makes every load show the no-data text instead of
     * fetching.
     */
    private int layoutType;
    private View rootView;
    private GPPullView pullView;
    private GPRecyclerView recyclerView;
    private GPGameStateLayout stateLayout;
    /**
     * Cursor returned with the last page and used as the start of the next load-more request.
     * Refresh ignores it and sends 0.
     */
    private int nextCursor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_game_fragment_rank_v2, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        rootView = view;
        context = view.getContext();
        // getArguments must be non-null before the view is created. Both keys fall back to
        // defaults when missing.
        rankListId = arguments.getInt("RANK_LIST_ID", -1);
        layoutType = arguments.getInt("RANK_LIST_LAYOUT_TYPE", 0);
        initViews();
        setupList();
    }


    private void initViews() {
        pullView = (GPPullView) rootView.findViewById(R.id.gp_game_fragment_rank_pullView);
        recyclerView = (GPRecyclerView) rootView.findViewById(R.id.gp_game_fragment_rank_recyclerView);
        stateLayout = (GPGameStateLayout) rootView.findViewById(
                R.id.gp_game_fragment_rank_stateLayout);

        adapter = new GameRankAdapter(recyclerView, layoutType);
        recyclerView.setAdapter(adapter);
    }


    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        pullView.setGPPullCallback(this);
        pullView.reset();

        // Tapping the state layout after a failed request, an empty result or no network shows
        // loading and fetches the first page again.
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                switch (state) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET: {
                    if (stateLayout != null) {
                        stateLayout.showLoading();
                    }

                    loadRankList(true);
                    break;
                }
                default:
                    break;
                }
            }
        });
        // Loading stays on screen until loadInitial or a tap starts a request.
        stateLayout.showLoading();
    }


    public void loadInitial() {
        // loaded is set after the call and loadRankList never reads it, so only later calls to
        // this method are ignored.
        if (!loaded) {
            loadRankList(true);
            loaded = true;
        }
    }


    private void loadRankList(final boolean refresh) {

        // A call made while a request is in flight also switches to the no-data text and returns,
        // the same as a negative layout type does.
        if (loading || layoutType < 0) {
            stateLayout.showNoDataText(R.string.gp_game_category_rank_no_list_data);
            return;
        }

        loading = true;
        // Example: a refresh asks for 15 items from cursor 0, and a load-more after a page that
        // returned nextCursor 15 asks from 15. A false return means nothing was sent, which is
        // handled below.
        boolean sent = GameRequest.sendDataListByType(rankListId, 15,
                refresh ? 0 : nextCursor, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                loading = false;

                // Spinners are stopped before the page is checked, so a null page reaches onError
                // with them already cleared.
                if (stateLayout != null) {
                    stateLayout.hideState();
                }

                if (pullView != null) {
                    pullView.finishLoadMore();
                    pullView.finishRefresh();
                    if (refresh) {
                        // A refresh turns load-more back on, since an earlier short page may have
                        // switched it off.
                        pullView.resetLoadMore();
                    }
                }

                GameProto.RecommendPage page = (GameProto.RecommendPage) result.data;
                if (page == null) {
                    onError(result);
                    return;
                }

                nextCursor = page.getNextCursor();
                ArrayList<GameProto.GameInfo> infos = new ArrayList<>(page.getGamesList());
                // A refresh replaces the rows, or clears them and shows the no-data text when the
                // first page is empty. A load-more appends the rows, and an empty page ends
                // paging.
                if (refresh) {
                    if (adapter != null) {
                        // 默认第一页数据就为空，没有加载更多数据就显示空的log
                        if (infos.size() == 0) {
                            if (stateLayout != null) {
                                stateLayout.showNoDataText(R.string.gp_game_category_rank_no_list_data);
                            }

                            adapter.clear();
                        } else {
                            adapter.setItems(infos);
                        }

                    }
                } else {
                    if (infos.size() == 0 && pullView != null) {
                        pullView.setNoMoreData();
                    } else {
                        if (adapter != null) {
                            adapter.appendItems(infos);
                        }
                    }
                }

                // Any page shorter than 15 counts as the last one; for example, a refresh that
                // returns 9 games turns load-more off at once.
                if (infos.size() < 15 && pullView != null) {
                    pullView.setNoMoreData();
                }

                if (context != null) {
                    // The relayout is posted to the main looper, so it runs after this callback
                    // and the adapter changes it made.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                recyclerView.requestLayout();
                            }
                        }
                    });
                }
            }


            @Override
            public void onError(ProtoResult result) {
                loading = false;

                if (stateLayout != null) {
                    stateLayout.hideState();
                }

                if (pullView != null) {
                    pullView.finishLoadMore();
                    pullView.finishRefresh();
                }

                // If a refresh fails while no rows are shown, the full failed state appears with
                // its tap-to-retry. Otherwise the rows stay: a refresh failure shows a toast and a
                // load-more failure shows the pull view's load-more failed state.
                if (refresh && adapter != null && adapter.getItemCount() <= 0) {
                    if (stateLayout != null) {
                        stateLayout.showRequestFailed();
                    }
                } else {
                    if (refresh) {
                        ToastUtils.show(getContext(), R.string.gp_game_no_net);
                    } else {
                        if (pullView != null) {
                            pullView.showLoadMoreFailed();
                        }
                    }
                }
            }
        });

        // No callback will run for an unsent request, so the flag and spinners are reset here. The
        // same choice as in onError is made, but with the no-network state.
        if (!sent) {
            loading = false;
            if (stateLayout != null) {
                stateLayout.hideState();
            }

            if (pullView != null) {
                pullView.finishLoadMore();
                pullView.finishRefresh();
            }


            if (refresh && adapter != null && adapter.getItemCount() <= 0) {
                if (stateLayout != null) {
                    stateLayout.showNoNet();
                }
            } else {
                if (refresh) {
                    ToastUtils.show(getContext(), R.string.gp_game_no_net);
                } else {
                    if (pullView != null) {
                        pullView.showLoadMoreFailed();
                    }
                }
            }
        }
    }


    @Override
    public void onRefresh(GPPullView pullView) {
        // A refresh during a request only closes the refresh spinner instead of sending a second
        // request.
        if (loading && this.pullView != null) {
            this.pullView.finishRefresh();
        } else {
            loadRankList(true);
        }

    }


    @Override
    public void onLoadMore(GPPullView pullView) {
        // Load-more needs at least one row and no request in flight; otherwise the load-more
        // spinner is just closed.
        if (loading || adapter.getItemCount() <= 0) {
            if (this.pullView != null) {
                this.pullView.finishLoadMore();
            }
        } else {
            loadRankList(false);
        }
    }
}
