/*
 * Shows one task list, chosen by getTrialId, in a pull-to-refresh recycler. onCreate sets up the
 * views, registers for EventBus and loads the first page. loadTasks sends the request, and its
 * callbacks lead either to showTasks or to an error display. The tasks map collects the configs of
 * every page loaded; it gives the load-more cursor and drives the all-claimed check in
 * onHoneyTaskEvent. onDestroy sets mStateLayout to null, and a callback that arrives after that
 * returns without touching any views.
 */
package com.veltevio.gpgame.module.task.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.module.task.manager.TaskListBuilder;
import com.veltevio.gpgame.module.task.model.TaskItem;
import com.veltevio.gpgame.module.task.request.TaskRequest;
import com.veltevio.gpgame.module.task.view.adapter.TaskListAdapter;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the three task list pages (101 junior mission, 102 experience, 103 game trial). The
 * first page carries banner, title, balance and reward rows; later pages of 15 only task rows.
 */
public abstract class GPTaskBaseTaskListActivity extends BaseActivity implements GPPullCallback {

    /**
     * This is both the count asked for and the end test: a reply with fewer items turns load-more
     * off.
     */
    private static final int PAGE_SIZE = 15;

    private GPPullView mPullView;
    private GPRecyclerView mRecyclerView;
    private GPGameStateLayout mStateLayout;
    private TaskListAdapter adapter;
    /**
     * Stays true from a send until its callback runs. A refresh or load-more asked for in between
     * is dropped, not queued.
     */
    private boolean loading;
    /** Tasks of this list by id, kept to tell when every one of them is claimed. */
    private Map<Long, ConfigProto.ConfigItem> tasks = new LinkedHashMap<>();

    /**
     * This id is sent with each request and is cast to int in the all-done event.
     */
    protected abstract long getTrialId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_task_home);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_task_home_title_bar));
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_task_home_title_bar);
        if (titleBar != null) {
            // When the extra is missing or empty, the title from the layout stays.
            String title = getIntent().getStringExtra("INTENT_KEY_TASK_TITLE");
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mPullView = (GPPullView) findViewById(R.id.gp_game_task_home_pull_view);
        mRecyclerView = (GPRecyclerView) findViewById(R.id.gp_game_task_home_recycler_view);
        mStateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_task_home_state_layout);
        mPullView.setGPPullCallback(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mStateLayout.showLoading();
        mStateLayout.setNoDataWording(R.string.gp_game_task_no_data_tips);
        // Only a tap on the no-network or request-failed state retries; all other states are
        // ignored.
        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                if (clickState == GPGameStateLayout.ClickState.CLICK_NO_NET
                        || clickState == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
                    mStateLayout.showLoading();
                    loadTasks(false);
                }
            }
        });
        EventBus.getDefault().register(this);
        loadTasks(false);
    }

    /**
     * A refresh asks from the start; a load-more passes the id of the last task row as the start.
     */
    private void loadTasks(final boolean loadMore) {
        if (loading) {
            return;
        }
        loading = true;
        long start = 0;
        // The cursor is the id of the last entry in insertion order. After ids 1 to 15, start is
        // 15. An event that updates a task keeps its place, because put on an existing key does
        // not reorder a LinkedHashMap.
        if (loadMore && adapter != null) {
            for (ConfigProto.ConfigItem task : tasks.values()) {
                start = task.getId();
            }
        }
        boolean sent = TaskRequest.requestTaskList(getTrialId(), start, PAGE_SIZE, loadMore, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                loading = false;
                // A null mStateLayout means onDestroy has run.
                if (mStateLayout == null) {
                    return;
                }
                TaskResponseProto.TaskInfoResponse response = (TaskResponseProto.TaskInfoResponse) result.data;
                // A null reply, a nonzero code or a missing page is shown the same way as a
                // network failure.
                if (response == null || response.getCode() != 0 || !response.hasPageResponse()) {
                    onError(result);
                    return;
                }
                showTasks(loadMore, response.getPageResponse());
            }

            @Override
            public void onError(ProtoResult result) {
                loading = false;
                if (mStateLayout == null) {
                    return;
                }
                mPullView.finishRefresh();
                if (loadMore) {
                    mPullView.showLoadMoreFailed();
                } else if (adapter != null && adapter.getItemCount() > 0) {
                    ToastUtils.show(R.string.gp_game_no_net);
                } else {
                    mStateLayout.showRequestFailed();
                }
            }
        });
        // The request never left, so the callbacks will not clear loading; it is reset here
        // instead.
        if (!sent) {
            loading = false;
            mPullView.finishRefresh();
            if (adapter == null || adapter.getItemCount() == 0) {
                mStateLayout.showNoNet();
            } else {
                ToastUtils.show(R.string.gp_game_no_net);
            }
        }
    }

    private void showTasks(boolean loadMore, TaskResponseProto.TaskPageResponse page) {
        ArrayList<TaskItem> items = TaskListBuilder.buildTaskItems(loadMore, page, getTrialId());
        // A refresh starts the map over, so tasks from old pages neither feed the cursor nor block
        // the all-claimed check.
        if (!loadMore) {
            tasks.clear();
        }
        for (ConfigProto.ConfigItem task : page.getItemsList()) {
            tasks.put(task.getId(), task);
        }
        mPullView.finishRefresh();
        mPullView.finishLoadMore();
        // A full page of 15 leaves load-more on and a page of 9 turns it off. If the last page
        // holds exactly 15, one more load returns fewer and turns it off then.
        if (page.getItemsCount() < PAGE_SIZE) {
            mPullView.disableLoadMore();
        } else {
            mPullView.enableLoadMore();
        }
        // This appends to the adapter made by the first successful refresh.
        if (loadMore) {
            adapter.addItems(items);
        } else if (items == null || items.isEmpty()) {
            mStateLayout.showNoData();
        } else {
            mStateLayout.hideState();
            // The first success creates the adapter. A later refresh replaces its rows and scrolls
            // back to the top.
            if (adapter == null) {
                adapter = new TaskListAdapter(this, items);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.replaceItems(items);
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onRefresh(GPPullView view) {
        loadTasks(false);
    }

    @Override
    public void onLoadMore(GPPullView view) {
        loadTasks(true);
    }

    /**
     * A task of this list changed; once every task of the list is claimed (state 3) the home rows
     * hear of it through a TaskListAllDoneEvent carrying the list id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        // This skips events for tasks not loaded into this list, including tasks of the other
        // lists.
        if (event == null || event.task == null || !tasks.containsKey(event.task.getId())) {
            return;
        }
        // Stores the new config so that the loop below sees its new state.
        tasks.put(event.task.getId(), event.task);
        // Any task not in state 3 ends the check. The map cannot be empty here, because the
        // containsKey test above has passed.
        for (ConfigProto.ConfigItem task : tasks.values()) {
            if (task.getState() != 3) {
                return;
            }
        }
        TaskEvents.TaskListAllDoneEvent allDoneEvent = new TaskEvents.TaskListAllDoneEvent();
        allDoneEvent.trialId = (int) getTrialId();
        EventBus.getDefault().post(allDoneEvent);
    }

    /**
     * 100: the user logged in again and a pending report was resent, so the list is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestResultEvent(TaskEvents.RequestResultEvent event) {
        // Other result codes are ignored.
        if (event != null && event.result == 100) {
            loadTasks(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, no more task events reach this page.
        EventBus.getDefault().unregister(this);
        if (adapter != null && mRecyclerView != null) {
            adapter.onDetachedFromRecyclerView(mRecyclerView);
        }
        // This is the signal the request callbacks check before they touch any views.
        mStateLayout = null;
    }
}
