/*
 * Shows the group activity list in a pull view and loads it page by page from a server cursor.
 * onCreate, the state layout's retry and pull-to-refresh all start at cursor 0, while load-more
 * resumes at nextCursor, and all of them go through requestActivities. Its callback uses firstLoad
 * and loadingMore to decide whether an error shows full screen, as a load-more failure or as a
 * toast. showActivities then creates the adapter, replaces its items or adds to them.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.request.GroupNoticeRequest;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupActivityAdapter;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.ActivityProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtil;

import java.util.List;

public class GroupActivityActivity extends BaseActivity implements View.OnClickListener, GPPullCallback {

    /* 加载更多数据 */
    @Override
    public void onLoadMore(GPPullView p) {
        // loadingMore decides whether results are appended or replace the list, and which pull
        // indicator is finished. It is cleared on failure, on an empty page and when a page is appended.
        loadingMore = true;
        // nextCursor holds the index the server returned with the last page; it is 0 before any
        // page has arrived.
        requestActivities(nextCursor);
    }

    /* 下拉刷新操作回调 */
    @Override
    public void onRefresh(GPPullView p) {
        // A refresh always restarts at cursor 0, and while loadingMore is false its result
        // replaces the shown list.
        requestActivities(0);
    }

    @Bind(R.id.gp_game_group_activity_title_bar)
    GPGameTitleBar mTitleBar;

    @Bind(R.id.gp_game_group_activity_pull_view)
    GPPullView mPullView;

    @Bind(R.id.gp_game_group_activity_recycler_view)
    GPRecyclerView mGroupActivityRecyclerView;

    @Bind(R.id.gp_game_group_activity_state_layout)
    GPGameStateLayout mStateLayout;

    private GroupActivityAdapter adapter;

    private boolean loadingMore;

    /**
     * True until showActivities has shown a non-empty list; while it is true, failures use the
     * full-screen state layout instead of toasts or the pull view.
     */
    private boolean firstLoad = true;

    /**
     * Start index for the next load-more request, taken from the server's next index on each
     * successful reply.
     */
    private int nextCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_group_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        ButterKnife.bind(this);

        initViews();

        if (mStateLayout != null) {
            mStateLayout.showLoading();
        }

        requestActivities(0);
    }

    private void initViews() {
        initTitleBar();
        initStateLayout();
        initPullAndRecycler();
    }

    private void initTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            mTitleBar.setTitle(R.string.gp_game_group_activity_title);
        }
    }

    private void initStateLayout() {
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {

                @Override
                public void onStateChanged(GPGameStateLayout.ClickState state) {
                    // Both retry states, for no network and for a failed request, restart from the
                    // first page; other click states are ignored.
                    switch (state) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            mStateLayout.showLoading();
                            requestActivities(0);
                            break;
                    }
                }
            });
        }
    }

    private void initPullAndRecycler() {
        if (mPullView != null) {
            mPullView.setGPPullCallback(this);
        }

        if (mGroupActivityRecyclerView != null) {
            mGroupActivityRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void onClick(View view) {
        // The title bar's back image is registered with this listener in initTitleBar, so a click
        // on it closes the screen.
        if (view.getId() == R.id.left_img) {
            finish();
        }
    }

    /**
     * 获取最新活动列表
     */
    private void requestActivities(int start) {
        // The call returns false when the query could not be sent; the if body below handles that
        // case, using showNoNet where the callback uses showRequestFailed.
        if (!GroupNoticeRequest.sendActivityListQuery(start, new NetCallback() {

            @Override
            public void onSuccess(NetResponse response) {
                if (response == null) {
                    onFailure(null);
                    return;
                }
                BbsProto.BbsResult activitiesInfoResp = (BbsProto.BbsResult) response.data;
                // A missing body or a non-zero result is treated like a network failure.
                if (activitiesInfoResp == null || activitiesInfoResp.getResult() != 0) {
                    onFailure(response);
                    return;
                }

                ActivityProto.ActivityListData infoList = activitiesInfoResp.getActivityData();
                if (infoList == null) {
                    onFailure(response);
                    return;
                }
                if (mStateLayout != null) {
                    mStateLayout.hideState();
                }
                // The pull view may have been hidden by an earlier empty result, so it is shown
                // again once data arrives.
                if (mPullView != null && mPullView.getVisibility() != View.VISIBLE) {
                    mPullView.setVisibility(View.VISIBLE);
                }
                // Fewer than a full page means there is nothing more to load
                if (infoList.getActivitiesCount() < 15) {
                    if (mPullView != null) {
                        mPullView.setNoMoreData();
                    }
                }
                if (mPullView != null) {
                    // Finishes whichever pull indicator started this request.
                    if (loadingMore) {
                        mPullView.finishLoadMore();
                    } else {
                        mPullView.finishRefresh();
                    }
                }
                // Stored even for a short page; for example, a first page of 15 items followed by
                // one of 7 appends the 7 and marks that there is no more data.
                nextCursor = infoList.getNextIndex();
                // An empty page after the first shown page skips showActivities, so the current list
                // stays as it is; only the loadingMore flag is cleared.
                if (infoList.getActivitiesList() != null && (infoList.getActivitiesCount() > 0 || firstLoad)) {
                    showActivities(infoList.getActivitiesList());
                } else {
                    loadingMore = false;
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                // Before any list has been shown, the whole screen switches to the failed state,
                // whose click retries from cursor 0.
                if (firstLoad && mStateLayout != null) {
                    mStateLayout.showRequestFailed();
                } else {
                    // A failed load-more resets the flag and shows the pull view's load-more
                    // failure; any other failure counts as a refresh, so its spinner is stopped.
                    if (loadingMore && mPullView != null) {
                        loadingMore = false;
                        mPullView.showLoadMoreFailed();
                    } else {
                        ToastUtil.show(R.string.gp_game_no_net);
                        if (mPullView != null) {
                            mPullView.finishRefresh();
                        }
                    }
                }
            }
        })) {
            // Same branching as onFailure, except that a first load shows the no-network state.
            if (firstLoad && mStateLayout != null) {
                mStateLayout.showNoNet();
            } else {
                if (loadingMore && mPullView != null) {
                    loadingMore = false;
                    mPullView.showLoadMoreFailed();
                } else {
                    ToastUtil.show(R.string.gp_game_no_net);
                    if (mPullView != null) {
                        mPullView.finishRefresh();
                    }
                }
            }
        }
    }

    private void showActivities(List<GroupProtos.ActivityInfo> activityDtoList) {
        // Non-empty pages can arrive at any time, but given the caller's condition an empty list
        // only arrives while firstLoad is true.
        if (activityDtoList != null && activityDtoList.size() > 0) {
            if (adapter == null) {
                // The first non-empty list creates the adapter and attaches it; later lists reuse
                // it.
                adapter = new GroupActivityAdapter(this, activityDtoList);
                mGroupActivityRecyclerView.setAdapter(adapter);
            } else {
                if (loadingMore) {
                    loadingMore = false;
                    // Appending clears loadingMore, so the next pull-to-refresh goes through the
                    // replace path.
                    adapter.appendItems(activityDtoList);
                } else {
                    // A refresh swaps the items and sets the same adapter on the view again.
                    adapter.replaceItems(activityDtoList);
                    mGroupActivityRecyclerView.setAdapter(adapter);
                }
            }
            if (firstLoad == true) {
                firstLoad = false;
            }
        } else {
            if (loadingMore) {
                loadingMore = false;
                if (mPullView != null) {
                    mPullView.setNoMoreData();
                }
            } else {
                // An empty first result shows the no-activity text and hides the pull view until a
                // later reply brings data.
                if (mStateLayout != null) {
                    mStateLayout.showNoDataText(R.string.gp_game_group_no_activity_tips);
                    if (mPullView.getVisibility() == View.VISIBLE) {
                        mPullView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
