/*
 * Lists the local download tasks, keeps a count of tasks in certain statuses, and shows
 * recommended games either as a panel or as a row in the list. onCreate loads the tasks from
 * DownloadManager2 into downloadInfos in reverse of the manager's order. It then listens on
 * DownloadEventBus through onResult and on the greenrobot EventBus for sticky recommendation
 * results. onResult recounts the tasks, removes a row when an event's index is 3, and reloads when
 * the event holds more tasks than are listed. refreshView then chooses between the empty view and
 * the list and places the recommendations. The inner adapter reads downloadInfos, recommendList
 * and recommendAdded directly.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.DownloadRecommendManager;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download2.DownloadEventBus;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.view.adapter.DownloadItemHolder;
import com.veltevio.gpgame.view.module.DownloadRecommandView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 
 * 实现说明: 下载管理Activity
 */
public class DownloadManagerActivity extends BaseActivity implements ResultListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private View loadingView;
    private TextView countText;
    private DownloadListAdapter adapter;
    private GPGameTitleBar titleBar;
    private RelativeLayout titleBarContainer;
    /**
     * The recommendation panel from the layout, shown when there are three or fewer downloads.
     */
    private DownloadRecommandView recommendView;
    /**
     * A separate recommendation view created in code. The adapter uses it as its only
     * recommendation row.
     */
    DownloadRecommandView recommandView;
    /**
     * Recommended apps, replaced by each sticky result. It stays empty until the first result
     * arrives.
     */
    ArrayList recommendList = new ArrayList<>();
    /**
     * True while the adapter holds the recommendation row after the last download.
     */
    boolean recommendAdded = false;

    ArrayList<GPGameDownloadInfo> downloadInfos;

    /**
     * Keeps loadLocalTasks from running again while it is already running.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903091);

        downloadInfos = new ArrayList<>();
        adapter = new DownloadListAdapter(this);
        initViews();
        initRecyclerView();
        loadData();
        // Registered after the first load. Changes caused by DownloadManager2.getTasks() below reach
        // onResult.
        DownloadEventBus.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        DownloadManager2.getInstance().getTasks();
    }

    @Override
    public void finish() {
        super.finish();
        // Listeners are removed here and again on destroy. Leaving this screen always opens
        // GPMainActivity.
        DownloadEventBus.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, GPMainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        DownloadEventBus.getInstance().removeListener(this);
        // finish may already have unregistered this subscriber, so the registration is checked
        // first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Because the subscription is sticky, a result posted before this screen registered is still
     * delivered on the main thread when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadRecomandInfo(DownloadRecommendManager.RecommendResult recommendEvent) {
        if (recommendEvent != null) {
            Logger.d("DownloadManagerActivity", "onDownloadRecomandInfo" + recommendEvent.getApps().size());
            recommendList = recommendEvent.getApps();
            // Removing the sticky event stops a later registration from receiving the same result
            // again.
            EventBus.getDefault().removeStickyEvent(DownloadRecommendManager.RecommendResult.class);
            refreshView();
        }
    }

    private void loadData() {
        // Local tasks are shown at once. This method does not read any result from the two
        // recommendation calls.
        loadLocalTasks();
        DownloadRecommendManager.getInstance().loadRecommendations();
        DownloadRecommendManager.getInstance().pickRandomRecommendations();
    }

    private void loadLocalTasks() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Clearing first makes a reload rebuild the list instead of appending duplicates.
        downloadInfos.clear();
        ArrayList<DownloadTask> downloadTasks = DownloadManager2.getInstance().getTasks();

        for (int k = 0; k < downloadTasks.size(); k++) {
            // Each task's request url is the key for its saved info file.
            GPGameDownloadInfo xxSoft = GPGameDownloadInfo.initXxSoftDataFromFile(downloadTasks.get(k).getRequest().getUrl());
            // An info with an empty task id has its file deleted and is left out of the list.
            if (!StringUtils.isEmpty(xxSoft.mTaskId)) {
                // Inserting at index 0 reverses the order: manager tasks A, B, C are shown as C,
                // B, A.
                downloadInfos.add(0, xxSoft);
            } else {
                DownloadUtils.deleteFile(downloadTasks.get(k).getRequest().getUrl());
            }
        }

        // Setting the adapter again makes the list redraw from the rebuilt data.
        recyclerView.setAdapter(adapter);
        isLoading = false;
        refreshView();
    }

    private void refreshView() {
        // The empty view shows only when there are no downloads, and recommendations can still
        // appear alongside it.
        if (downloadInfos.size() > 0) {
            hideStatusViews();
        } else {
            showEmptyView();
        }
        if (recommendList.size() > 0) {
            // With more than three downloads, the recommendations move into the list as an extra
            // row after the last download. With five downloads that row sits at position 5.
            if (downloadInfos.size() > 3) {
                recommendView.setVisibility(View.GONE);
                if (!recommendAdded) {
                    recommendAdded = true;
                    adapter.showRecommendAt(downloadInfos.size());
                } else {
                    // The row is already inserted, so only its position moves to the new end of
                    // the list. No change is notified here.
                    adapter.recommendPosition = downloadInfos.size();
                }
            } else {
                // With three or fewer downloads, any in-list row is removed at the end of the list
                // and the panel shows the data instead.
                if (recommendAdded) {
                    recommendAdded = false;
                    adapter.recommendPosition = -1;
                    adapter.notifyItemRemoved(downloadInfos.size());
                }
                recommendView.setData(recommendList);
                recommendView.setVisibility(View.VISIBLE);
            }
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initRecyclerView() {
        recommendView.setVisibility(View.GONE);
        showLoadingView();
        initTitleBar();
        // A one-column grid gives a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
        int count = 0;
        for (DownloadTask downloadTask : DownloadManager2.getInstance().getTasks()) {
            // Statuses 1, 2 and 4 are counted. onResult uses the same set and must
            // stay in step. Shown as, for example, "(3)".
            switch (downloadTask.getStatus()) {
                case 1:
                case 2:
                case 4:
                    count++;
                    break;
                default:
                    break;
            }
        }
        countText.setText(StringUtils.format("(%d)", count));
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        countText = findView(2131558618);
        recyclerView = findView(2131558619);
        emptyView = findView(2131558622);
        loadingView = findView(2131558620);
        titleBarContainer = findView(2131558614);
        recommendView = findView(2131558621);
        // Not taken from the layout. It becomes the adapter's recommendation row.
        recommandView = new DownloadRecommandView(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void initTitleBar() {
        setStatusBarColorRes(2131493072);
        applyStatusBarPadding(findViewById(2131558614));
        titleBar = (GPGameTitleBar) findView(2131558615);
        titleBar.setTitle(getString(2131099739));
        // The back arrow calls finish, which also opens GPMainActivity.
        titleBar.setLeftImage(2130837876, new TitleBackListener(this));
    }

    @Override
    public void onResult(TaskGroup event) {
        // The count is rebuilt from scratch on every event.
        int count = 0;
        // Iterates a copy, so changes to the manager's list during the count do not affect the
        // loop.
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>(DownloadManager2.getInstance().getTasks());
        for (DownloadTask downloadTask : downloadTasks) {
            switch (downloadTask.getStatus()) {
                case 1:
                case 2:
                case 4:
                    count++;
                    break;
                default:
                    break;
            }
        }
        countText.setText(StringUtils.format("(%d)", count));
        // Index 3 removes the event's main task from the list by task id. refreshView runs even
        // when no row matched.
        if (event.getIndex() == 3) {
            int index = findDownloadIndex(event.getMainTask().getTaskId());
            if (index >= 0) {
                downloadInfos.remove(index);
                adapter.notifyItemRemoved(index);
            }
            refreshView();
        }
        // Reloads the whole list when the event holds more tasks than are listed, for example 4
        // tasks against 3 rows.
        if (event.getTasks().size() > downloadInfos.size()) {
            loadLocalTasks();
        }
    }

    /**
     * Linear search by task id that returns -1 when no entry matches. Entries are only added when
     * their task id is not empty.
     */
    public int findDownloadIndex(String taskId) {
        for (int i = 0; i < downloadInfos.size(); i++) {
            if (downloadInfos.get(i).mTaskId.equals(taskId)) {
                return i ;
            }
        }
        return -1;
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideStatusViews() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Download rows, plus one recommendation row once showRecommendAt has placed it.
     */
    class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        /**
         * -1 means there is no recommendation row. Any other value is the adapter position of that
         * row.
         */
        private int recommendPosition = -1;

        DownloadListAdapter(Context context) {
            this.context = context;
        }

        void showRecommendAt(int position) {
            recommendPosition = position;
            notifyItemInserted(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 is the recommendation row and type 1 is a download row.
            return position == recommendPosition ? 2 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                // Wraps the one shared recommandView. The anonymous subclass is needed because
                // RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(recommandView) {
                };
            }
            return new DownloadItemHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_download_man_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Download rows are bound by adapter position. This matches downloadInfos because
            // refreshView always places the recommendation row after the last download.
            if (holder instanceof DownloadItemHolder) {
                ((DownloadItemHolder) holder).bind(downloadInfos.get(position), false);
            } else {
                recommandView.setData(recommendList);
            }
        }

        @Override
        public int getItemCount() {
            // The recommendation row counts only when the flag is set and a position is held, so 4
            // downloads plus the row gives 5.
            return downloadInfos.size() + (recommendAdded && recommendPosition >= 0 ? 1 : 0);
        }
    }

    static class TitleBackListener implements View.OnClickListener {
        private final BaseActivity activity;

        TitleBackListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Calls finish on the given activity, which runs that activity's own finish logic.
            activity.finish();
        }
    }
}
