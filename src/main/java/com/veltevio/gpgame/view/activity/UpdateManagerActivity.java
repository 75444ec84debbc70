/*
 * Lists game entries from PackageStateManager's cache and offers an update-all button in the title
 * bar. It also shows two limited prompts: a header that guides the user to turn on automatic
 * install, and a dialog about updating without mobile data. loadUpdateList builds updateInfos,
 * reusing the saved info of games that already have a download task. DownloadEventBus events with
 * index 3 remove a row by task id. PackageStateManager changes rebuild the list when the item
 * count differs from the adapter's. Preference counters and a timestamp limit how often each
 * prompt appears, and the static listeners call back into the activity's package-private members.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.accessibility.RootHelper;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download2.DownloadEventBus;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.receiver.WifiDownloadReceiver;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.DownloadItemHolder;
import com.veltevio.gpgame.view.dialog.DialogConfig;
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
public class UpdateManagerActivity extends BaseActivity implements ResultListener, PackageStateManager.StateListener {

    GPGameTitleBar titleBar;
    GPRecyclerView recyclerView;
    private View emptyView;
    /**
     * One entry per cached game, in cache order. Rows are bound from it by position.
     */
    ArrayList<GPGameDownloadInfo> updateInfos;
    UpdateListAdapter adapter;
    /**
     * The auto-install guide header. It is null when the header is not shown and is set back to
     * null whenever the header is removed.
     */
    View guideView;
    String logTag = "UpdateManagerActivity";
    /**
     * Built once, so the same listener is reused each time the right image is set.
     */
    private View.OnClickListener menuClickListener = new MenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903116);
        updateInfos = new ArrayList<>();
        adapter = new UpdateListAdapter(this);
        initViews();
        DownloadEventBus.getInstance().addListener(this);
        PackageStateManager.getInstance().addListener(this);
        loadUpdateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns, for example from the settings opened by the guide.
        // It only acts while the guide header is shown.
        if (guideView != null) {
            boolean isIgnoreAutoInstall = RootHelper.isEnabled(this);
            int autoInstallCount = PreferenceUtils.get("KEY_GUIDE_AUTO_INSTALL_COUNT", 0);
            // The guide is dropped once auto-install is on or after 5 taps. Setting the adapter
            // again redraws the list without the header.
            if (recyclerView != null && (isIgnoreAutoInstall || autoInstallCount >= 5)) {
                recyclerView.removeHeader(guideView);
                recyclerView.setAdapter(adapter);
                guideView = null;
            }
            // While the guide is up, every resume reports result 0 when auto-install is enabled
            // and 1 otherwise. When it is enabled, this also stores is_auto_install and shows a
            // toast.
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

        // Appends to updateInfos, so the list must be empty on entry. onCreate starts with a new
        // list, and onStateChanged clears it first.
        ArrayList<GameProto.GameInfo> softInfos = PackageStateManager.getInstance().getCache().getPrimaryItems();
        // With no entries, the screen shows the empty view, hides the menu button and removes any
        // guide header.
        if (softInfos.size() == 0) {
            showEmptyView();
            titleBar.hideRightImage();
            if (guideView != null) {
                recyclerView.removeHeader(guideView);
                recyclerView.setAdapter(adapter);
                guideView = null;
            }
        } else {
            hideEmptyView();
            titleBar.setRightImage(2131099823, menuClickListener);
            for (GameProto.GameInfo softInfo : softInfos) {
                // A game with an existing download task reuses that task's saved info file. Any
                // other game gets a temporary info built from its game data.
                boolean alreadExists = DownloadManager2.getInstance().findTask(DownloadUtils.getDownloadKey(softInfo)) != null;
                if (!alreadExists) {
                    updateInfos.add(GPGameDownloadInfo.buildTempSoftInfo(softInfo));
                } else {
                    updateInfos.add(GPGameDownloadInfo.initXxSoftDataFromFile(DownloadUtils.getDownloadKey(softInfo)));
                }
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            int autoInstallCount = PreferenceUtils.get("KEY_GUIDE_AUTO_INSTALL_COUNT", 0);
            // The guide needs root support, auto-install still off, and fewer than 5 taps. It must
            // also not have been shown yet, a flag kept as a static field on GPMainActivity for
            // the life of the process.
            if (RootHelper.isSupported() && !GPMainActivity.autoInstallGuideShown && !RootHelper.isEnabled(this) && autoInstallCount < 5) {
                initGuideView();
                recyclerView.addHeader(guideView);
            }
            //流量下载提示
            long show_data_flow_time = PreferenceUtils.get("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_SHOW_TIME", 0L);//上次显示时间
            boolean isNeverShow = PreferenceUtils.contains("is_no_netdata_updata");//用户再也不显示
            int update_without_dataflow_guide = PreferenceUtils.get("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT", 0);//流量下载引导已出现的次数
            // The dialog shows at most 3 times, at least 2 days apart, and never after the
            // positive button stores its flag. With no stored time, the default of 0 makes the gap
            // large, so the first visit qualifies.
            boolean isTimeToShow = TimeUtils.daysBetween(show_data_flow_time, System.currentTimeMillis()) >= 2;
            if (!isNeverShow && update_without_dataflow_guide < 3 && isTimeToShow) {
                showNoDataFlowDialog();
            }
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
        setStatusBarColorRes(2131493072);
        applyStatusBarPadding(findViewById(2131558793));
        titleBar = (GPGameTitleBar) findView(2131558794);
        titleBar.setTitle(getString(2131100456));
        titleBar.setLeftImage(2130837876, new UpdateTitleBackListener(this));
        titleBar.setRightImage(2131099823, menuClickListener);
    }

    private void initGuideView() {
        DataReportUtil.reportEvent(4500);
        // The flag is set before inflating, so the guide appears at most once per process even if
        // it is closed at once.
        GPMainActivity.autoInstallGuideShown = true;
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
        DialogConfig confirmDialog;
        confirmDialog = new DialogConfig();
        confirmDialog.setCancelable(true);
        confirmDialog.setShowButtons(true).setButtonText(getString(2131100382));
        confirmDialog.setContent(getString(2131100381));
        confirmDialog.setTitle(getString(2131099674));
        confirmDialog.setMessage(getString(2131100380));
        confirmDialog.setListener(new NoDataFlowConfirmListener(this));
        CommonDialogs.showCommonDialog(this, confirmDialog);
    }

    /**
     * For each entry, parses its saved game data and starts its download. It then sets mTaskId to
     * the md5 of the download url so that findUpdateIndex and hasPendingTasks can match the task.
     */
    final void assignTaskIds() {
        for (int i = 0; i < updateInfos.size(); i++) {
            try {
                GameProto.GameInfo softInfo = GameProto.GameInfo.parseFrom(updateInfos.get(i).mXxSoftData);
                DownloadUtils.startDownloadWithFlag(softInfo, false);
                String url = "";
                try {
                    url = HashUtils.md5(GameInfoUtils.getDownloadUrl(softInfo));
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
     * True as soon as any entry has no task or has a task with status 1. For entries A with no
     * task and B with some other status, A alone decides true.
     */
    final boolean hasPendingTasks() {
        boolean hasTask = false;
        for (int i = 0; i < updateInfos.size(); i++) {
            DownloadTask task = DownloadManager2.getInstance().findTask(updateInfos.get(i).mTaskId);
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

    final boolean isWifiOnlyDownload() {
        // The Wi-Fi-only setting defaults to true, so on Wi-Fi with no stored choice the downloads
        // start at once.
        boolean isWifiAuto = PreferenceUtils.get("is_download_only_wifi", true);
        return NetworkUtils.isWifi(AppContext.get()) && isWifiAuto;
    }

    final void showWifiDialog() {
        final DialogConfig dialog = new DialogConfig();
        final Context context = AppContext.get();
        // The dialog cannot be cancelled, so the user must pick a button. Either button finishes
        // the hosting context when that context is an Activity.
        dialog.cancelable = false;
        dialog.buttonText = context.getString(2131099815);
        dialog.content = context.getString(2131099704);
        dialog.title = context.getString(2131099674);
        dialog.listener = new WifiDialogConfirmListener(this);
        CommonDialogs.startDialogActivity(dialog);
    }


    @Override
    public void finish() {
        // The listeners are dropped as soon as the screen finishes, and onDestroy repeats the
        // removal.
        super.finish();
        DownloadEventBus.getInstance().removeListener(this);
        PackageStateManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        DownloadEventBus.getInstance().removeListener(this);
        PackageStateManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResult(TaskGroup event) {
        // Index 3 removes the event's main task row by id. The adapter is set again to redraw, and
        // the empty state and menu button follow the new count.
        if (event.getIndex() == 3) {
            int index = findUpdateIndex(event.getMainTask().getTaskId());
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


    /**
     * Linear search by task id that returns -1 when no entry matches.
     */
    public int findUpdateIndex(String taskId) {
        for (int i = 0; i < updateInfos.size(); i++) {
            if (updateInfos.get(i).mTaskId.equals(taskId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onStateChanged(PackageStateData updateChangeEvent) {
        // Rebuilds only when the count changes. 5 cached items against 4 entries reloads, while an
        // equal count keeps the current rows even if the items differ.
        if (updateChangeEvent.getPrimaryItems().size() != adapter.getCount()) {
            // Cleared because loadUpdateList appends to the list.
            updateInfos.clear();
            loadUpdateList();
        }
    }
    class UpdateListAdapter extends RecyclerView.Adapter<DownloadItemHolder> {
        private final Context context;

        UpdateListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Same as getItemCount. updateEmptyState and onStateChanged use it.
         */
        int getCount() {
            return getItemCount();
        }

        @Override
        public DownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownloadItemHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_download_man_item, null));
        }

        @Override
        public void onBindViewHolder(DownloadItemHolder holder, int position) {
            // Passes true, where the download list passes false for its rows.
            holder.bind(updateInfos.get(position), true);
        }

        @Override
        public int getItemCount() {
            return updateInfos.size();
        }
    }

    /**
     * Update all: pending rows start at once on Wi-Fi with the Wi-Fi-only setting, otherwise after
     * the Wi-Fi prompt.
     */
    static class MenuClickListener implements View.OnClickListener {
        private final UpdateManagerActivity activity;

        MenuClickListener(UpdateManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The click is reported before the check, even when nothing is pending.
            DataReportUtil.reportEvent(4022);
            if (activity.hasPendingTasks()) {
                if (activity.isWifiOnlyDownload()) {
                    activity.assignTaskIds();
                } else {
                    activity.showWifiDialog();
                }
            }
        }
    }

    static class UpdateTitleBackListener implements View.OnClickListener {
        private final Activity activity;

        UpdateTitleBackListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * The guide's open button: opens the accessibility settings and counts toward the 5 taps.
     */
    static class GuideCloseListener implements View.OnClickListener {
        private final UpdateManagerActivity activity;

        GuideCloseListener(UpdateManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Map<String, String> map = new HashMap<>();
            map.put("result", String.valueOf(2));
            DataReportUtil.reportExEvent(4501, map);
            // The tap counts before the outcome is known. After 5 taps, onResume drops the guide.
            RootHelper.openSettings(activity);
            PreferenceUtils.putInt("KEY_GUIDE_AUTO_INSTALL_COUNT", PreferenceUtils.get("KEY_GUIDE_AUTO_INSTALL_COUNT", 0) + 1);
        }
    }

    /**
     * The guide's close image: drops the header and counts toward the 5 taps.
     */
    static class GuideImageCloseListener implements View.OnClickListener {
        private final UpdateManagerActivity activity;

        GuideImageCloseListener(UpdateManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.recyclerView.removeHeader(activity.guideView);
            // Setting the adapter again redraws the list without the header.
            activity.recyclerView.setAdapter(activity.adapter);
            activity.guideView = null;
            PreferenceUtils.putInt("KEY_GUIDE_AUTO_INSTALL_COUNT", PreferenceUtils.get("KEY_GUIDE_AUTO_INSTALL_COUNT", 0) + 1);
            DataReportUtil.reportEvent(4502);
        }
    }

    /**
     * Either button counts the prompt and stamps its time; only the positive one turns on the
     * night update on Wi-Fi.
     */
    static class NoDataFlowConfirmListener implements DialogConfig.ActionListener {
        private final UpdateManagerActivity activity;

        NoDataFlowConfirmListener(UpdateManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositiveClick(Dialog dialog, Context context) {
            DataReportUtil.reportEvent(4504);
            PreferenceUtils.put("is_no_netdata_updata", true);
            WifiDownloadReceiver.scheduleAlarms(activity);
            countShown();
            dialog.dismiss();
        }

        @Override
        public void onNegativeClick(Dialog dialog, Context context) {
            DataReportUtil.reportEvent(4505);
            countShown();
            dialog.dismiss();
        }

        private void countShown() {
            // loadUpdateList checks this counter against 3 shows and this time against a 2-day
            // gap.
            PreferenceUtils.putInt("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT", PreferenceUtils.get("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT", 0) + 1);
            PreferenceUtils.putLong("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_SHOW_TIME", System.currentTimeMillis());
        }
    }

    static class WifiDialogConfirmListener implements DialogConfig.ActionListener {
        private final UpdateManagerActivity activity;

        WifiDialogConfirmListener(UpdateManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositiveClick(Dialog dialog, Context context) {
            // Confirming starts every download even when the device is not on Wi-Fi.
            activity.assignTaskIds();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        @Override
        public void onNegativeClick(Dialog dialog, Context context) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
