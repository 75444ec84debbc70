/*
 * Shows the honey task list for one page type, which each subclass supplies through getTaskPage.
 * onCreate binds the views, sets up the title bar, pull view, recycler and state layout, then
 * calls loadTasks. A successful reply is cached in TaskListManager and turned into rows by
 * showTaskList, which creates or refills the adapter and may anchor a one-time guide on one row. A
 * failure goes to showLoadError. The state layout's retry click and pull-to-refresh both call
 * loadTasks again.
 */
package com.veltevio.gpgame.module.task.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.module.guide.GuideClickListener;
import com.veltevio.gpgame.module.guide.GuideTargetListener;
import com.veltevio.gpgame.module.guide.GuideView;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskListBuilder;
import com.veltevio.gpgame.module.task.model.TaskListItem;
import com.veltevio.gpgame.module.task.request.TaskRequest;
import com.veltevio.gpgame.module.task.view.adapter.TaskHomeAdapter;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary：任务主页和完成的任务active的基类
 */
public abstract class GPTaskHomeBaseActivity extends BaseActivity implements View.OnClickListener, GPPullCallback {

    @Bind(R.id.gp_game_task_home_pull_view)
    GPPullView mPullView;
    @Bind(R.id.gp_game_task_home_recycler_view)
    GPRecyclerView mRecyclerView;
    @Bind(R.id.gp_game_task_home_state_layout)
    GPGameStateLayout mStateLayout;

    /**
     * Created on the first non-empty result and reused afterwards through replaceItems, so the
     * RecyclerView keeps the same adapter across refreshes; onDestroy detaches it and clears it.
     */
    private TaskHomeAdapter taskAdapter;
    /**
     * Kept so onBackPressed can close the guide before the activity itself goes back.
     */
    private GuideView guideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_task_home);
        ButterKnife.bind(this);
        setupTitleBar();
        // Runs after setupTitleBar has also set up the pull view and state layout, so the first
        // request starts with the loading state already on screen.
        loadTasks();
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_task_home_title_bar));
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_task_home_title_bar);
        if (titleBar != null) {
            // Only the home and my-task page types set a title; any other page type keeps whatever
            // title the layout defines.
            if (getTaskPage() == TaskResponseProto.TaskPageType.XXHoneyTaskPage_Home) {
                titleBar.setTitle(R.string.gp_game_task_home_title);
            } else if (getTaskPage() == TaskResponseProto.TaskPageType.XXHoneyTaskPage_MyTask) {
                titleBar.setTitle(R.string.gp_game_my_task_title);
            }
            // This activity is the listener, so the back image's click reaches onClick, where
            // R.id.left_img finishes the activity.
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }
        // The pull view, recycler and state layout are set up from here, so they are ready before
        // onCreate calls loadTasks.
        setupPullAndRecycler();
        setupStateLayout();
    }

    /**
     * 设置刷新和列表
     */
    private void setupPullAndRecycler() {
        if (mPullView != null) {
            // Only refresh is used, which is why onLoadMore is empty.
            mPullView.disableLoadMore();
            mPullView.setGPPullCallback(this);
        }

        if (mRecyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * 设置状态加载view
     */
    private void setupStateLayout() {
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mStateLayout.setNoDataWording(R.string.gp_game_task_no_data_tips);
            mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                    // Only the no-network and request-failed states retry; for those the spinner
                    // comes back before the new request is sent.
                    switch (clickState) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            if (mStateLayout != null) {
                                mStateLayout.showLoading();
                            }
                            loadTasks();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 加载任务列表
     */
    private void loadTasks() {
        // The requested ids and the extra ids are fixed lists built on every load, and 101 appears
        // in both.
        ArrayList<Long> requestTasks = new ArrayList<>();
        requestTasks.add(Long.valueOf(101L));
        requestTasks.add(Long.valueOf(102L));
        requestTasks.add(Long.valueOf(103L));
        ArrayList<Long> extraTaskIds = new ArrayList<>();
        extraTaskIds.add(Long.valueOf(101L));
        extraTaskIds.add(Long.valueOf(112L));
        // The returned flag says whether the request was sent; when it is false no callback is
        // relied on and the no-network state is shown at once.
        boolean isRequest = TaskRequest.requestTaskPage(requestTasks, extraTaskIds, getTaskPage(), new NetCallback() {
            @Override
            public void onResponse(NetResponse netResponse) {
                if (netResponse != null && netResponse.data != null) {
                    TaskResponseProto.TaskInfoResponse response = (TaskResponseProto.TaskInfoResponse) netResponse.data;
                    // A reply with a non-zero code, or one with no task list data, goes through
                    // the same error path as a failed request.
                    if (response.getCode() != 0) {
                        onError(netResponse);
                    } else {
                        TaskResponseProto.TaskListResponse taskListData = response.getTaskListData();
                        if (taskListData == null) {
                            onError(netResponse);
                        } else {
                            List<ConfigProto.ConfigItem> taskList = taskListData.getItemsList();
                            List<ConfigProto.TaskProgress> taskSectionList = taskListData.getProgressList();
                            int taskSize = taskList.size();
                            // The reply counts as empty only when both lists are empty. For
                            // example 0 items and 2 progress entries still goes on to
                            // showTaskList, while 0 and 0 shows the no-data state.
                            if (taskSectionList.size() + taskSize <= 0 && mStateLayout != null) {
                                mStateLayout.showNoData();
                                if (mPullView != null) {
                                    mPullView.finishRefresh();
                                }
                            } else {
                                // putTasks is only called with a non-empty item list, so an empty
                                // reply is never passed to the cache.
                                if (taskList.size() > 0) {
                                    TaskListManager.getInstance().putTasks(taskList);
                                }
                                if (mPullView != null) {
                                    mPullView.finishRefresh();
                                }
                                showTaskList(taskListData);
                            }
                        }
                    }
                } else {
                    onError(netResponse);
                }

            }

            @Override
            public void onError(NetResponse netResponse) {
                showLoadError(true);
            }
        });
        if (!isRequest) {
            showLoadError(false);
        }
    }

    /**
     * The error path depends on whether rows are already shown. When a refresh fails while the
     * adapter holds rows, a toast appears and the list stays. When the first load fails, the
     * full-screen request-failed state is shown, or the no-network state if the request was never
     * sent.
     */
    private void showLoadError(boolean isRequestFailed) {
        if (taskAdapter != null && taskAdapter.getItemCount() > 0) {
            ToastUtils.show(R.string.gp_game_no_net);
            if (mPullView != null) {
                mPullView.finishRefresh();
            }
        } else if (mStateLayout != null) {
            if (isRequestFailed) {
                mStateLayout.showRequestFailed();
            } else {
                mStateLayout.showNoNet();
            }
        }
    }

    /**
     * 显示任务列表
     *
     * @param taskListData 任务列表数据
     */
    private void showTaskList(TaskResponseProto.TaskListResponse taskListData) {//把后台的数据，解析成页面所能展示的数据
        // TaskListBuilder turns the raw reply into display rows for this page type; a null or
        // empty result leads to the no-data state.
        final ArrayList<TaskListItem> taskList = TaskListBuilder.buildTaskList(getTaskPage(), taskListData);
        if (taskList != null && taskList.size() > 0) {
            if (mStateLayout != null) {
                mStateLayout.hideState();
            }
            if (taskAdapter == null) {
                taskAdapter = new TaskHomeAdapter(this, taskList);
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(taskAdapter);
                }
            } else {
                // On a refresh the rows are swapped in place and the list jumps back to the top.
                taskAdapter.replaceItems(taskList);
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
            // The guide is offered only while the preference flag is unset. The search stops at
            // the first row whose detail id is 1.
            if (!PrefsUtils.getBoolean("KEY_GUIDE_HONEY_TO_CASH", false)) {
                for (int i = 0; i < taskList.size(); i++) {
                    TaskListItem taskItem = taskList.get(i);
                    if (taskItem != null && taskItem.getDetail() != null && taskItem.getDetail().getId() == 1) {
                        final int position = i;
                        if (mRecyclerView != null) {
                            // post waits until the RecyclerView has laid out its rows, so
                            // findViewByPosition can return the row view.
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                                        // findViewByPosition returns null for a row that is not
                                        // laid out. No guide is shown then and the flag stays
                                        // unset, so the next load tries again.
                                        View target = mRecyclerView.getLayoutManager().findViewByPosition(position);
                                        if (target != null) {
                                            showGuide(target);
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        } else {
            if (mStateLayout != null) {
                mStateLayout.showNoData();
            }
        }
    }

    private void showGuide(View view) {
        // The flag is checked again because runnables posted by two loads in a row could both
        // reach this point; the second one then does nothing.
        if (!PrefsUtils.getBoolean("KEY_GUIDE_HONEY_TO_CASH", false)) {
            // Pass-through is on, and a click on the overlay or on the target row only dismisses
            // the guide.
            guideDialog = new GuideView.GuideViewBuilder(this)
                    .setTarget(view)
                    .setLayoutResId(R.layout.gp_game_guide_honey_to_cash_layout)
                    .setPassThrough(true)
                    .setClickListener(new GuideClickListener() {
                        @Override
                        public void onClick(GuideView guideDialog) {
                            guideDialog.dismiss();
                        }
                    })
                    .setTargetListener(new GuideTargetListener() {
                        @Override
                        public void onTargetClick(GuideView guideDialog, View view) {
                            guideDialog.dismiss();
                        }
                    })
                    .build();
            guideDialog.show();
            // The flag is written right after show, so the guide appears at most once while the
            // preference keeps its value.
            PrefsUtils.putBoolean("KEY_GUIDE_HONEY_TO_CASH", true);
        }
    }

    @Override
    public void onBackPressed() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(GPPullView view) {
        // Pull-to-refresh reloads without switching to the loading state, so the current rows stay
        // visible until the reply arrives.
        loadTasks();
    }

    @Override
    public void onLoadMore(GPPullView view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is detached by hand and the references dropped. ButterKnife.unbind then
        // clears the bound view fields, and the null checks on those fields stop late network
        // callbacks from touching the views.
        if (mRecyclerView != null) {
            if (taskAdapter != null) {
                taskAdapter.onDetachedFromRecyclerView(mRecyclerView);
                taskAdapter = null;
            }
            mRecyclerView = null;
        }
        ButterKnife.unbind(this);
    }

    /**
     * Read by the title setup, every request and the row builder, so the title, the query and the
     * rows all follow the same page type.
     */
    protected abstract TaskResponseProto.TaskPageType getTaskPage();
}
