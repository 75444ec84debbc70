/*
 * Shows the download tasks, a count of active ones in the header, and a panel of recommended
 * games. onViewCreated builds the rows from a copy of the download manager's tasks and asks the
 * recommendation manager to load. It also registers for task results and for the sticky
 * recommendation event, and onDestroyView undoes both registrations. When recommendations exist,
 * updateFooter shows them in the separate footer view if there are three downloads or fewer, or as
 * an extra last adapter row if there are more; footerShown tracks that row. onResult refreshes the
 * count, drops a deleted row, and rebuilds the list when a result group holds more tasks than rows
 * shown.
 */
package com.veltevio.gpgame.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download.event.Services;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.account.DownloadRecommendManager;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.service.GPDownloadService;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.view.adapter.DownloadItemHolder;
import com.veltevio.gpgame.view.module.DownloadRecommandView;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManagerFragment extends Fragment implements ResultListener {

    private View rootView;
    private ArrayList<GPGameDownloadInfo> downloadInfos;
    private TextView titleCountView;
    private GPRecyclerView recyclerView;
    private DownloadAdapter adapter;
    private GPGameStateLayout stateLayout;
    /**
     * Recommendation panel from the layout, used while the list has three downloads or fewer.
     */
    private DownloadRecommandView footerView;
    /**
     * Created in code and handed to RecommendHolder as the row shown after the last download while
     * footerShown is true.
     */
    private DownloadRecommandView recommendView;
    private ArrayList<GameProto.GameInfo> recommendList = new ArrayList<>();
    /**
     * True while the adapter counts one extra row at index downloadInfos.size(). Only updateFooter
     * changes it, and each change is paired with a notify call.
     */
    private boolean footerShown = false;
    /**
     * Makes loadDownloadList return at once if it is entered again before it finishes.
     */
    private boolean loading = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_game_activity_download_manager, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        downloadInfos = new ArrayList<GPGameDownloadInfo>();
        adapter = new DownloadAdapter();

        findViews();
        initViews();
        // Must run after findViews and initViews, because loadDownloadList sets the adapter on
        // recyclerView and updateFooter uses footerView and stateLayout.
        reloadData();
        Services.getRegistry().addListener(this);

        // Because the subscriber is sticky, registering delivers any pending RecommendResult to
        // onDownloadRecomandInfo on the main thread.
        EventBus.getDefault().register(this);

        // With no tasks at all, the notify service is started with an empty string argument.
        if (DownloadManager2.getInstance().getTaskCount() <= 0) {
            GPDownloadService.startNotifyService(AppContext.getContext(), "");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Services.getRegistry().removeListener(this);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadRecomandInfo(DownloadRecommendManager.RecommendResult recommendInfo) {
        if (recommendInfo != null) {
            Logger.debug("DownloadManagerFragment", "onDownloadRecomandInfo" + recommendInfo.getApps().size());
            recommendList = recommendInfo.getApps();
            // Removing the sticky event after use stops a later registration from receiving the
            // same recommendations again. updateFooter then decides where they appear.
            EventBus.getDefault().removeStickyEvent(DownloadRecommendManager.RecommendResult.class);
            updateFooter();
        }
    }


    // Reload download list, recommendations
    private void reloadData() {
        loadDownloadList();
        DownloadRecommendManager.getInstance().loadRecommendations();
        DownloadRecommendManager.getInstance().pickRandomRecommendations();
    }


    // 加载下载列表并刷新
    private void loadDownloadList() {
        if (loading) {
            return;
        }

        loading = true;

        // The rows are rebuilt from scratch, using a copy of the manager's task collection.
        downloadInfos.clear();
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>(DownloadManager2.getInstance().getTasks());

        for (int i = 0; i < downloadTasks.size(); i++) {
            String configPath = downloadTasks.get(i).getRequest().getUrl();
            // Each task's request URL is read as a file path. If the parsed info has an empty task
            // id, that file is deleted and the task is left out.
            GPGameDownloadInfo info = GPGameDownloadInfo.initXxSoftDataFromFile(configPath);
            if (StringUtils.isEmpty(info.mTaskId)) {
                DownloadUtils.deleteFile(downloadTasks.get(i).getRequest().getUrl());
                continue;
            }

            // Inserting at index 0 reverses the manager's order, so the last task comes first; for
            // example, tasks A, B, C show as C, B, A.
            downloadInfos.add(0, info);
        }

        // Setting the adapter again makes the RecyclerView drop its current rows and bind them
        // afresh from the rebuilt downloadInfos. Item animations are turned off.
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        loading = false;
        updateFooter();
    }


    private void updateFooter() {
        // The empty-state text appears only when no downloads remain. Recommendations can still
        // show in the footer view then.
        if (downloadInfos.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }

        if (recommendList.size() > 0) {
            // Example: with 5 downloads the footer view hides and row 5 becomes the recommendation
            // row. With 2 downloads the footer view shows the list instead, and any recommendation
            // row is removed. The footerShown checks keep each insert or remove notification from
            // firing twice for the same change.
            if (downloadInfos.size() > 3) {
                footerView.setVisibility(View.GONE);

                if (!footerShown) {
                    footerShown = true;
                    adapter.notifyItemInserted(downloadInfos.size());
                }
            } else {
                footerView.setData(recommendList);
                footerView.setVisibility(View.VISIBLE);
                if (footerShown) {
                    footerShown = false;
                    adapter.notifyItemRangeRemoved(downloadInfos.size(), 1);
                }
            }
        } else {
            footerView.setVisibility(View.GONE);
        }
    }


    private void initViews() {
        footerView.setVisibility(View.GONE);
        showLoading();
        this.hideTitleBar();

        // A one-column grid, so items stack like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(adapter);

        // Counts tasks whose status is 1, 2 or 4 for the header, shown as, for example, "(3)".
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>(DownloadManager2.getInstance().getTasks());
        int count = 0;
        for (DownloadTask task : downloadTasks) {
            switch (task.getStatus()) {
                case 1:
                case 2:
                case 4:
                    count++;
                    break;
            }
        }

        titleCountView.setText(StringUtils.format("(%d)", new Object[]{count}));
    }


    private void findViews() {
        titleCountView = findView(R.id.gp_game_download_man_tv_downloading);
        recyclerView = findView(R.id.gp_game_download_man_recyclerview);
        stateLayout = findView(R.id.gp_game_download_manager_state_layout);
        footerView = findView(R.id.gp_game_download_man_footer);
        recommendView = new DownloadRecommandView(getContext());
    }


    private void hideTitleBar() {
        GPGameTitleBar titleBar = findView(R.id.gp_game_download_man_title_bar);
        titleBar.setVisibility(View.GONE);
    }


    @Override
    public void onResult(TaskGroup group) {
        // Same count as in initViews, except that null tasks are skipped here.
        int count = 0;
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>(DownloadManager2.getInstance().getTasks());
        for (DownloadTask task : downloadTasks) {
            if (task == null) {
                continue;
            }

            switch (task.getStatus()) {
                case 1:
                case 2:
                case 4:
                    count++;
                    break;
            }
        }

        titleCountView.setText(StringUtils.format("(%d)", new Object[]{count}));

        // 删除任务，更新UI
        if (group.getIndex() == 3) {
            // The deleted task is matched by id against the shown rows. If it is not found, -1
            // comes back and no row is removed. The footer is recomputed in both cases, since
            // fewer rows can move recommendations back into the footer view.
            int deletedIndex = findTaskIndex(group.getMainTask().getTaskId());
            if (deletedIndex >= 0) {
                downloadInfos.remove(deletedIndex);
                adapter.notifyItemRangeRemoved(deletedIndex, 1);
            }

            updateFooter();
        }

        // A group holding more tasks than there are shown rows triggers a full rebuild through
        // loadDownloadList, which its loading guard may skip.
        if (group.getTasks().size() > downloadInfos.size()) {
            loadDownloadList();
        }
    }


    public void onTitleBarReady(GPGameTitleBar bar) {
    }


    /**
     * Linear search that returns the first row whose task id equals id, or -1 if none does.
     */
    public int findTaskIndex(String id) {
        for (int i = 0; i < downloadInfos.size(); i++) {
            GPGameDownloadInfo info = downloadInfos.get(i);

            if (info.mTaskId.equals(id)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Unchecked cast to whatever type the assignment expects, so a wrong type fails with
     * ClassCastException at the caller. rootView must already be set.
     */
    private <T> T findView(int viewId) {
        return (T) rootView.findViewById(viewId);
    }


    private void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }


    private void showEmpty() {
        if (stateLayout != null) {
            stateLayout.showNoDataText(R.string.gp_game_download_manager_no_download_tips);
        }
    }


    private void showContent() {
        if (stateLayout != null) {
            stateLayout.hideState();
        }
    }


    /**
     * Wraps the shared recommendView as the adapter's extra last row.
     */
    class RecommendHolder extends RecyclerView.ViewHolder {

        private DownloadRecommandView recommendView;


        public RecommendHolder(View v) {
            super(v);
            recommendView = (DownloadRecommandView) v;
        }


        /**
         * Fills the row with the current recommendList each time it is bound.
         */
        public void bindRecommend() {
            if (recommendView != null) {
                recommendView.setVisibility(View.VISIBLE);
                recommendView.setData(recommendList);
            }
        }
    }


    /**
     * Rows 0 to downloadInfos.size()-1 are downloads with view type 1. While footerShown is true,
     * one more row with view type 2 follows them.
     */
    public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new RecommendHolder(recommendView);
            } else {
                // Inflated with a null parent, so the root layout params from the item XML are not
                // applied.
                return new DownloadItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_game_download_man_item, null));
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Example: with 4 downloads and footerShown true, position 4 binds recommendations and
            // positions 0 to 3 bind downloadInfos entries.
            if (footerShown && position == downloadInfos.size()) { // footer
                if (holder instanceof RecommendHolder) {
                    ((RecommendHolder) holder).bindRecommend();
                }
            } else {
                if (holder instanceof DownloadItemHolder) {
                    ((DownloadItemHolder) holder).bind(downloadInfos.get(position), false);
                }
            }
        }


        @Override
        public int getItemCount() {
            int count = downloadInfos.size();
            if (footerShown) {
                count += 1;
            }

            return count;
        }


        @Override
        public int getItemViewType(int position) {
            if (footerShown && position == downloadInfos.size()) {
                return 2;
            } else {
                return 1;
            }
        }
    }

}
