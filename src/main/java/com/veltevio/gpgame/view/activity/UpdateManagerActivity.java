package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.engine.autoinstall.AutoInstallHelper;
import com.veltevio.gpgame.engine.data.UpdateChangeEvent;
import com.veltevio.gpgame.engine.data.UpdateListener;
import com.veltevio.gpgame.engine.data.UpdateManager;
import com.veltevio.gpgame.engine.download.core.DownloadTask;
import com.veltevio.gpgame.engine.download.core.DownloadTaskCenter;
import com.veltevio.gpgame.engine.download.event.DownloadTaskEvent;
import com.veltevio.gpgame.engine.download.manager.DownloadManager;
import com.veltevio.gpgame.engine.download.manager.DownloadTaskListener;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.proto.SoftInfo;
import com.veltevio.gpgame.utils.SoftFileUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.ConfirmDialog;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.HashUtils;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
* 实现说明: 升级管理<br/>
 */
public class UpdateManagerActivity extends BaseActivity implements DownloadTaskListener, UpdateListener {

    GPGameTitleBar titleBar;
    GPRecyclerView recyclerView;
    private View emptyView;
    ArrayList<GPGameDownloadInfo> updateInfos;
    UpdateListAdapter adapter;
    View guideView;
    String logTag = "UpdateManagerActivity";
    private View.OnClickListener menuClickListener = new MenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903116);
        updateInfos = new ArrayList<>();
        adapter = new UpdateListAdapter(this);
        initViews();
        DownloadManager.getInstance().addListener(this);
        UpdateManager.getInstance().addListener(this);
        loadUpdateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideView != null) {
            boolean isIgnoreAutoInstall = AutoInstallHelper.isServiceEnabled(this);
            int autoInstallCount = PreferenceUtils.get("KEY_GUIDE_AUTO_INSTALL_COUNT", 0);
            // The guide is removed once the auto-install service is enabled or the count reaches
            // 5. Setting the adapter again makes the header change take effect.
            if (recyclerView != null && (isIgnoreAutoInstall || autoInstallCount >= 5)) {
                recyclerView.removeHeader(guideView);
                recyclerView.setAdapter(adapter);
                guideView = null;
            }
            // While the guide existed at resume, event 4501 is reported with result 0 if the
            // service is enabled, otherwise 1. Enabling also stores is_auto_install.
            if (isIgnoreAutoInstall) {
                Map<String, String> map = new HashMap<>();
                map.put("result", String.valueOf(0));
                DataReportUtil.reportExEvent(4501, map);
                PreferenceUtils.put("is_auto_install", true);
                ToastUtils.show(this, 2131100372);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("result", String.valueOf(1));
                DataReportUtil.reportExEvent(4501, map);
            }

        }
    }

    private void loadUpdateList() {

        ArrayList<SoftInfo> softInfos = UpdateManager.getInstance().getUpdateInfo().getSoftInfos();
        // With no updates, the menu button is hidden and any guide header is dropped.
        if (softInfos.size() == 0) {
            showEmptyView();
            titleBar.hideRightImage();
            if (guideView != null) {
                recyclerView.removeHeader(guideView);
                recyclerView.setAdapter(adapter);
            }
        } else {
            hideEmptyView();
            titleBar.setRightImage(2131099823, menuClickListener);
            for (SoftInfo softInfo : softInfos) {
                // When a download task already exists for the file path, the saved info file is
                // used so the row keeps its task data. Otherwise a temporary entry is built from
                // the SoftInfo.
                boolean alreadExists = DownloadTaskCenter.getInstance().getTask(SoftFileUtils.getFilePath(softInfo)) != null;
                if (!alreadExists) {
                    updateInfos.add(GPGameDownloadInfo.buildTempSoftInfo(softInfo));
                } else {
                    updateInfos.add(GPGameDownloadInfo.initXxSoftDataFromFile(SoftFileUtils.getFilePath(softInfo)));
                }
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            int autoInstallCount = PreferenceUtils.get("KEY_GUIDE_AUTO_INSTALL_COUNT", 0);
            // The guide header appears at most once per process, because the static flag is set in
            // initGuideView. It also requires support, the service being off, and fewer than 5
            // prior counts.
            if (AutoInstallHelper.isSupported() && !GPMainActivity.isUpdateGuideShown && !AutoInstallHelper.isServiceEnabled(this) && autoInstallCount < 5) {
                initGuideView();
                recyclerView.addHeader(guideView);
            }
            //流量下载提示
            long show_data_flow_time = PreferenceUtils.get("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_SHOW_TIME", 0L);//上次显示时间
            boolean isNeverShow = PreferenceUtils.contains("is_no_netdata_updata");//用户再也不显示
            int update_without_dataflow_guide = PreferenceUtils.get("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT", 0);//流量下载引导已出现的次数
            // Shows the dialog only if at least 2 days have passed since it last appeared, fewer
            // than 3 showings have occurred, and the never-show key is absent. With the default
            // last time of 0, the first check passes.
            boolean isTimeToShow = TimeUtils.daysBetween(show_data_flow_time, System.currentTimeMillis()) >= 2;
            if (!isNeverShow && update_without_dataflow_guide < 3 && isTimeToShow) {
                showNoDataFlowDialog();
            }
            // Set after the header is added so the header is included in the list.
            recyclerView.setAdapter(adapter);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        recyclerView = findView(2131558796);
        emptyView = findView(2131558798);
        initTitleBar();
    }

    @SuppressWarnings("ConstantConditions")
    private void initTitleBar() {
        setStatusBarColor(2131493072);
        setTitleBarView(findViewById(2131558793));
        titleBar = (GPGameTitleBar) findView(2131558794);
        titleBar.setTitle(getString(2131100456));
        titleBar.setLeftImage(2130837876, new UpdateTitleBackListener(this));
        titleBar.setRightImage(2131099823, menuClickListener);
    }

    private void initGuideView() {
        DataReportUtil.reportEvent(4500);
        GPMainActivity.isUpdateGuideShown = true;
        guideView = LayoutInflater.from(this).inflate(2130903207, null);
        if (guideView != null) {
            TextView btnClose = (TextView) guideView.findViewById(2131559314);
            if (btnClose != null) {
                btnClose.setOnClickListener(new GuideCloseListener(this));
            }
            ImageView imageClose = (ImageView) guideView.findViewById(2131559315);
            if (imageClose != null) {
                imageClose.setOnClickListener(new GuideImageCloseListener(this));
            }
        }
    }

    //显示未开启数据流量下载提示框
    private void showNoDataFlowDialog() {
        DataReportUtil.reportEvent(4503);
        ConfirmDialog confirmDialog;
        confirmDialog = new ConfirmDialog();
        confirmDialog.setCancelable(true);
        confirmDialog.setTitle(getString(2131100382));
        confirmDialog.setMessage(getString(2131100381));
        confirmDialog.setPositiveText(getString(2131099674));
        confirmDialog.setNegativeText(getString(2131100380));
        confirmDialog.setPositiveListener(new NoDataFlowConfirmListener(this));
        CommonDialogs.showCommonDialog(this, confirmDialog);
    }

    /**
     * Saves each SoftInfo, then sets the task id to the MD5 of its download URL. An entry whose
     * JSON fails to parse keeps its previous task id.
     */
    final void assignTaskIds() {
        for (int i = 0; i < updateInfos.size(); i++) {
            try {
                SoftInfo softInfo = SoftInfo.fromJson(updateInfos.get(i).mXxSoftData);
                SoftFileUtils.save(softInfo, false);
                String url = "";
                try {
                    url = HashUtils.md5(softInfo.getFileInfo().getDownloadInfo().getUrlInfo().getUrl());
                } catch (Exception exception) {
                    // a missing url leaves the task id empty
                }
                updateInfos.get(i).mTaskId = url;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True if any row has no task yet or a task in status 1.
     */
    final boolean hasPendingTasks() {
        boolean hasTask = false;
        for (int i = 0; i < updateInfos.size(); i++) {
            DownloadTask task = DownloadTaskCenter.getInstance().getTask(updateInfos.get(i).mTaskId);
            if (task == null) {
                hasTask = true;
                break;
            } else if (task.getStatus() == 1) {
                hasTask = true;
                break;
            }
        }
        return hasTask;
    }

    /**
     * True only when on Wi-Fi and the wifi-only preference is set. The preference defaults to
     * true.
     */
    final boolean isWifiOnlyDownload() {
        boolean isWifiAuto = PreferenceUtils.get("is_download_only_wifi", true);
        return NetworkUtils.isWifi(AppContext.get()) && isWifiAuto;
    }

    final void showWifiDialog() {
        final ConfirmDialog dialog = new ConfirmDialog();
        final Context context = AppContext.get();
        // Not cancelable, so the dialog can only be left through its button.
        dialog.cancelable = false;
        dialog.title = context.getString(2131099815);
        dialog.message = context.getString(2131099704);
        dialog.positiveText = context.getString(2131099674);
        dialog.positiveListener = new WifiDialogConfirmListener(this);
        CommonDialogs.startDialogActivity(dialog);
    }


    @Override
    public void finish() {
        // Listeners are removed here, when the activity finishes.
        super.finish();
        DownloadManager.getInstance().removeListener(this);
        UpdateManager.getInstance().removeListener(this);
    }

    @Override
    public void onDownloadTaskChanged(DownloadTaskEvent event) {
        // Type 3 removes the matching row. Setting the adapter again redraws the list, and the
        // empty state is then rechecked.
        if (event.getType() == 3) {
            int index = findUpdateIndex(event.getTask().getTaskId());
            if (index >= 0) {
                updateInfos.remove(index);
                recyclerView.setAdapter(adapter);
            }
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        if (adapter.getCount() > 0) {
            hideEmptyView();
            titleBar.setRightImage(2131099823, menuClickListener);
        } else {
            showEmptyView();
            titleBar.hideRightImage();
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }


    public int findUpdateIndex(String taskId) {
        for (int i = 0; i < updateInfos.size(); i++) {
            // equals is called on mTaskId, so every row must have a non-null id.
            if (updateInfos.get(i).mTaskId.equals(taskId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onUpdateListChanged(UpdateChangeEvent updateChangeEvent) {
        // Reloads only when the number of items differs, so a same-size list with different items
        // is not reloaded.
        if (updateChangeEvent.getSoftInfos().size() != adapter.getCount()) {
            // loadUpdateList appends to updateInfos, so it must be cleared first to avoid
            // duplicate rows.
            updateInfos.clear();
            loadUpdateList();
        }
    }
}
