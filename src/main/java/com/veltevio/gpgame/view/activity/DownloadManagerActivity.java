package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.engine.data.RecommendEvent;
import com.veltevio.gpgame.engine.data.RecommendLoader;
import com.veltevio.gpgame.engine.download.core.DownloadTask;
import com.veltevio.gpgame.engine.download.core.DownloadTaskCenter;
import com.veltevio.gpgame.engine.download.event.DownloadTaskEvent;
import com.veltevio.gpgame.engine.download.manager.DownloadManager;
import com.veltevio.gpgame.engine.download.manager.DownloadTaskListener;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.utils.SoftFileUtils;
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
public class DownloadManagerActivity extends BaseActivity implements DownloadTaskListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private View loadingView;
    private TextView countText;
    private DownloadListAdapter adapter;
    private GPGameTitleBar titleBar;
    private RelativeLayout titleBarContainer;
    private DownloadRecommandView recommendView;
    DownloadRecommandView recommandView;
    ArrayList recommendList = new ArrayList<>();
    boolean recommendAdded = false;

    ArrayList<GPGameDownloadInfo> downloadInfos;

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
        // Registered after the first load. Changes caused by DownloadTaskCenter.load() below reach
        // onDownloadTaskChanged.
        DownloadManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        DownloadTaskCenter.getInstance().load();
    }

    @Override
    public void finish() {
        super.finish();
        // Listeners are removed here rather than on destroy. Leaving this screen always opens
        // GPMainActivity.
        DownloadManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, GPMainActivity.class);
        startActivity(intent);
    }

    /**
     * Sticky, so a RecommendEvent posted before register() is still delivered. Removing it
     * afterwards means it is handled only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadRecomandInfo(RecommendEvent recommendEvent) {
        if (recommendEvent != null) {
            Logger.d("DownloadManagerActivity", "onDownloadRecomandInfo" + recommendEvent.getRecommends().size());
            recommendList = recommendEvent.getRecommends();
            EventBus.getDefault().removeStickyEvent(RecommendEvent.class);
            refreshView();
        }
    }

    private void loadData() {
        loadLocalTasks();
        RecommendLoader.getInstance().load();
        RecommendLoader.getInstance().reload();
    }

    /**
     * Guards against re-entry while the list is being rebuilt. The flag is cleared before
     * refreshView.
     */
    private void loadLocalTasks() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        downloadInfos.clear();
        ArrayList<DownloadTask> downloadTasks = DownloadTaskCenter.getInstance().getTasks();

        for (int k = 0; k < downloadTasks.size(); k++) {
            GPGameDownloadInfo xxSoft = GPGameDownloadInfo.initXxSoftDataFromFile(downloadTasks.get(k).getTaskInfo().getFilePath());
            if (!StringUtils.isEmpty(xxSoft.mTaskId)) {
                // Inserting at index 0 reverses task order: tasks A, B, C show as C, B, A.
                downloadInfos.add(0, xxSoft);
            } else {
                // A task whose info file yields no task id is not shown, and its file is deleted.
                SoftFileUtils.delete(downloadTasks.get(k).getTaskInfo().getFilePath());
            }
        }

        // Setting the adapter again makes the list rebind every row.
        recyclerView.setAdapter(adapter);
        isLoading = false;
        refreshView();
    }

    private void refreshView() {
        if (downloadInfos.size() > 0) {
            hideStatusViews();
        } else {
            showEmptyView();
        }
        if (recommendList.size() > 0) {
            // With more than 3 downloads, recommendations go inside the list after the last
            // download row instead of in the separate view. recommendAdded keeps that insert to
            // once until the count drops to 3 or fewer.
            if (downloadInfos.size() > 3) {
                recommendView.setVisibility(View.GONE);
                if (!recommendAdded) {
                    recommendAdded = true;
                    adapter.showRecommendAt(downloadInfos.size());
                }
            } else {
                recommendAdded = false;
                recommendView.setData(recommendList);
                recommendView.setVisibility(View.VISIBLE);
                adapter.notifyItemRangeChanged(recommendList.size(), 1);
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
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
        int count = 0;
        for (DownloadTask downloadTask : DownloadTaskCenter.getInstance().getTasks()) {
            // Statuses 1, 2 and 4 are counted. onDownloadTaskChanged uses the same set and must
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
        recommandView = new DownloadRecommandView(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void initTitleBar() {
        setStatusBarColor(2131493072);
        setTitleBarView(findViewById(2131558614));
        titleBar = (GPGameTitleBar) findView(2131558615);
        titleBar.setTitle(getString(2131099739));
        titleBar.setLeftImage(2130837876, new TitleBackListener(this));
    }

    @Override
    public void onDownloadTaskChanged(DownloadTaskEvent event) {
        int count = 0;
        // Iterates a copy, so changes to the center's list during the count do not affect the
        // loop.
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>(DownloadTaskCenter.getInstance().getTasks());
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
        // Type 3 drops the row whose id matches the event's task.
        if (event.getType() == 3) {
            int index = findDownloadIndex(event.getTask().getTaskId());
            if (index >= 0) {
                downloadInfos.remove(index);
            }
            adapter.notifyItemRangeChanged(index, 1);
            refreshView();
        }
        // When more tasks exist than rows are shown, the list is rebuilt from the task files.
        if (event.getTasks().size() > downloadInfos.size()) {
            loadLocalTasks();
        }
    }

    public int findDownloadIndex(String taskId) {
        for (int i = 0; i < downloadInfos.size(); i++) {
            // mTaskId must be non-null. Rows added in loadLocalTasks always have a non-empty id.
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


}
