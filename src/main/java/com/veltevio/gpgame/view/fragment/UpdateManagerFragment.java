/*
 * Shows the games that have pending updates and lets the user start all of them at once.
 * onViewCreated wires the views, registers the fragment with the download-service registry and
 * PackageStateManager, then calls refreshData. refreshData rebuilds downloadInfos from the cache's
 * primary items, pairing each item with an existing DownloadTask when one is found, and
 * onDestroyView unregisters both listeners. Download results with group index 3, and package-state
 * changes that alter the item count, trigger another refreshData. refreshData also decides whether
 * to add an auto-install guide header and whether to post a Wi-Fi-only prompt, each limited by
 * counters kept in preferences.
 */
package com.veltevio.gpgame.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.accessibility.RootHelper;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download.event.Services;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.receiver.WifiDownloadReceiver;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.adapter.DownloadItemHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.HashUtils;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 游戏更新列表
 */
public class UpdateManagerFragment extends Fragment implements ResultListener, PackageStateManager.StateListener {

    private View rootView;
    private GPGameTitleBar  titleBar;
    private GPRecyclerView recyclerView;
    private GPGameStateLayout stateLayout;
    private View            updateAllLayout;
    /**
     * Rows shown by UpdateAdapter, in the order of the cache's primary items; refreshData clears
     * and refills it, and startUpdateAll writes task ids into its entries.
     */
    private ArrayList<GPGameDownloadInfo> downloadInfos;
    private UpdateAdapter adapter;
    private String          tag = "UpdateManagerFragment";
    /**
     * Header view for the auto-install guide; onResume re-checks the accessibility setting only
     * while this is non-null, and it is nulled when onResume or refreshData drops the header.
     */
    private View guideView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_game_activity_update_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        // The list and adapter must exist before refreshData, which fills the list and notifies
        // the adapter.
        downloadInfos = new ArrayList<>();
        adapter = new UpdateAdapter();

        // Must precede refreshData, which uses recyclerView, titleBar and updateAllLayout.
        initViews();
        //注册下载状态监听
        Services.getRegistry().addListener(this);
        //注册apk安装状态监听
        PackageStateManager.getInstance().addListener(this);
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide button opens the accessibility settings, so every resume while the header
        // exists re-checks the setting.
        if (guideView != null) {
            boolean isAccessibilityOn = RootHelper.isEnabled(getContext());
            Logger.log(tag, "isAccessibilitySettingsOn " +isAccessibilityOn);
            // The header is dropped once the service is on or the guide buttons have been clicked
            // five or more times; setAdapter is called again after removeHeader, as elsewhere in
            // this class.
            if (recyclerView != null && (isAccessibilityOn || PreferenceUtils.getInt("KEY_GUIDE_AUTO_INSTALL_COUNT",0) >= 5)) {
                recyclerView.removeHeader(guideView);
                recyclerView.setAdapter(adapter);
                guideView = null;
            }
            // Each resume with the header present reports result 0 when the service is on and 1
            // when it is off; the on case also turns on the auto-install preference and shows a
            // toast.
            if (isAccessibilityOn){
                Map<String, String> data = new HashMap<>();
                data.put("result", String.valueOf(0));
                DataReportUtil.reportExEvent(4501, data);
                //打开自动安装设置
                PreferenceUtils.putBoolean("is_auto_install", true);
                ToastUtils.show(getContext(),R.string.gp_game_update_guide_open_auto_install_success_toast);
            }else {
                Map<String, String> data = new HashMap<>();
                data.put("result", String.valueOf(1));
                DataReportUtil.reportExEvent(4501, data);
            }
        }
        Logger.log(tag, "onResume");
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the same two sources as onViewCreated, so neither calls back into a
        // fragment whose views are gone.
        super.onDestroyView();
        //注销下载状态监听
        Services.getRegistry().removeListener(this);
        //注销apk安装状态监听
        PackageStateManager.getInstance().removeListener(this);
    }

    /**
     * Rebuilds the rows from a copy of the cached primary items. With none, it shows the no-update
     * text, hides the update-all bar and title button, and removes any guide header. Otherwise it
     * fills the rows and may add the guide header and post the Wi-Fi-only prompt.
     */
    private void refreshData() {
        downloadInfos.clear();
        ArrayList<GameProto.GameInfo> primaryItems = new ArrayList<>(PackageStateManager
                        .getInstance().getCache().getPrimaryItems());
        if (primaryItems.size() == 0) {
            showNoUpdateTips();
            updateAllLayout.setVisibility(View.GONE);
            titleBar.hideRightImage();
            adapter.notifyDataSetChanged();
            if (guideView != null) {
                recyclerView.removeHeader(guideView);
                recyclerView.setAdapter(adapter);
                guideView = null;
            }
        } else {
            showLoading();
            titleBar.setRightImage(R.string.gp_game_download_update_all, updateAllClickListener);
            for (GameProto.GameInfo info : primaryItems) {
                // An item with no task under its download key gets a temporary row built from its
                // GameInfo; an item that has a task gets a row loaded by that key.
                DownloadTask task = DownloadManager2.getInstance().findTask(DownloadUtils.getDownloadKey(info));
                if (task == null) {
                    downloadInfos.add(GPGameDownloadInfo.buildTempSoftInfo(info));
                

        } else {
            downloadInfos.add(GPGameDownloadInfo.initXxSoftDataFromFile(DownloadUtils.getDownloadKey(info)));
        }
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    int showCount = PreferenceUtils.getInt("KEY_GUIDE_AUTO_INSTALL_COUNT",0);
    // The guide is added only when accessibility is supported, it was not yet shown (a static
    // flag, so it holds across fragment instances), the service is off, and there are fewer than
    // five guide clicks. For example, a count of 4 still shows it, and one more click makes 5,
    // which hides it on the next resume and blocks it here.
    if (RootHelper.isSupported() && !GPMainActivity.autoInstallGuideShown
            && !RootHelper.isEnabled(getContext())
            && showCount < 5) {
        //推荐alert没显示并且系统支持无障碍服务
        showAutoInstallGuide();
        recyclerView.addHeader(guideView);
    }
    long showTimeNoDataFlow = PreferenceUtils.getLong("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_SHOW_TIME", 0L);
    // The prompt appears while the preference is off, fewer than three answers are recorded, and
    // at least two days (as counted by TimeUtils.daysBetween) have passed since the last answer.
    // Each answer raises the count and stores the time, so it shows at most three times.
    if (!PreferenceUtils.getBoolean("is_no_netdata_updata") && PreferenceUtils.getInt("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT",0) < 3 && TimeUtils.daysBetween(showTimeNoDataFlow, System.currentTimeMillis()) >= 2) {
        showWifiOnlyDialog();
    }
    // Set after the optional header is added, so the list is bound with the header in place.
    recyclerView.setAdapter(adapter);
    updateAllLayout.setVisibility(View.VISIBLE);
}
    }

    private void initViews() {
        recyclerView = findTypedView(R.id.gp_game_update_man_recyclerview);
        stateLayout = (GPGameStateLayout) findView(R.id.gp_game_update_manager_state_layout);
        updateAllLayout = findTypedView(R.id.fl_update_all);
        View updateAll = findTypedView(R.id.tv_update_all);
        initTitleBar();
        // This button shares updateAllClickListener with the title bar's right image that
        // refreshData sets.
        updateAll.setOnClickListener(updateAllClickListener);
    }

    private void initTitleBar() {
        titleBar = findTypedView(R.id.gp_game_update_man_title_bar);
        // The title bar starts hidden; refreshData still sets or clears its right image.
        titleBar.setVisibility(View.GONE);
    }

    public void setTitleBar(GPGameTitleBar titleBar) {

    }

    /**
     * Reports the guide as shown, sets the static flag so later refreshes skip it, and inflates
     * the header; the caller then adds it to the list.
     */
    private void showAutoInstallGuide() {
        DataReportUtil.reportEvent(4500);
        GPMainActivity.autoInstallGuideShown = true;
        guideView = LayoutInflater.from(getContext()).inflate(R.layout.gp_game_guide_open_auto_install_setting,null);
        if (guideView!=null) {
            TextView openBtn = (TextView) guideView.findViewById(R.id.guide_auto_install_btn);
            if (openBtn!=null){
                openBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> data = new HashMap<>();
                        data.put("result", String.valueOf(2));
                        // Result 2 marks a click on the open button, as distinct from the 0 and 1
                        // that onResume sends.
                        DataReportUtil.reportExEvent(4501, data);
                        RootHelper.openSettings(getContext());
                        // Both guide buttons raise the shared count that refreshData and onResume
                        // compare with 5.
                        PreferenceUtils.putInt("KEY_GUIDE_AUTO_INSTALL_COUNT",PreferenceUtils.getInt("KEY_GUIDE_AUTO_INSTALL_COUNT",0) + 1);
                    }
                });
            }
            ImageView closeBtn = (ImageView) guideView.findViewById(R.id.guide_auto_install_close);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.removeHeader(guideView);
                        // A new UpdateAdapter is stored in the field and set on the list, so later
                        // notifyDataSetChanged calls reach the adapter the list now holds.
                        adapter = new UpdateAdapter();
                        recyclerView.setAdapter(adapter);
                        PreferenceUtils.putInt("KEY_GUIDE_AUTO_INSTALL_COUNT",PreferenceUtils.getInt("KEY_GUIDE_AUTO_INSTALL_COUNT",0) + 1);
                        DataReportUtil.reportEvent(4502);
                    }
                });
            }
        }
    }

    private void showWifiOnlyDialog() {
        DataReportUtil.reportEvent(4503);
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.setShowButtons(true);
        dialogConfig.setButtonText(getString(R.string.gp_game_update_update_only_wifi_title));
        dialogConfig.setContent(getString(R.string.gp_game_update_update_only_wifi_content));
        dialogConfig.setMessage(getString(R.string.cancel));
        dialogConfig.setTitle(getString(R.string.gp_game_update_update_only_wifi_confirm_btn));
        dialogConfig.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                DataReportUtil.reportEvent(4504);
                // Turning this preference on also stops refreshData from offering the prompt
                // again; alarms are then scheduled through WifiDownloadReceiver.
                PreferenceUtils.putBoolean("is_no_netdata_updata", true);
                //更新网络的设置广播
                WifiDownloadReceiver.scheduleAlarms(getContext());
                PreferenceUtils.putInt("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT",PreferenceUtils.getInt("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT",0) + 1);
                PreferenceUtils.putLong("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_SHOW_TIME", System.currentTimeMillis());
                ToastUtils.show(getContext(),R.string.gp_game_update_update_only_wifi_toast);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                // Declining records only the count and the time, so the prompt may come back after
                // the two-day gap until three answers are reached.
                DataReportUtil.reportEvent(4505);
                PreferenceUtils.putInt("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT",PreferenceUtils.getInt("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_COUNT",0) + 1);
                PreferenceUtils.putLong("KEY_GUIDE_UPDATE_WITHOUT_DATA_FLOW_SHOW_TIME", System.currentTimeMillis());
                dialog.dismiss();
            }

        });
        CommonDialogs.postCommonDialog(getContext(), dialogConfig);
    }

    private void startUpdateAll() {
        for (int i = 0; i < downloadInfos.size(); i++) {
            try {
                // Each row's mXxSoftData is parsed back into a GameInfo; a row that fails to parse
                // is skipped with its trace printed, and the loop goes on.
                GameProto.GameInfo info = GameProto.GameInfo.parseFrom(downloadInfos.get(i)
                        .mXxSoftData);
                // Without a share URL the game is downloaded here; with one, that URL is opened
                // instead and the row's task id is left unchanged.
                if (StringUtils.isEmpty(GameInfoUtils.getShareUrl(info))) {
                    DownloadUtils.startDownloadWithFlag(info,false);

                    String downloadKey = "";
                    try {
                        // The row's mTaskId becomes the hash of the download URL so that
                        // hasUnfinishedTask can find the started task; if hashing throws, the
                        // initial value is kept.
                        downloadKey = HashUtils.hash(GameInfoUtils.getDownloadUrl(info));
                    } catch (Exception e) {
                        //信息不完整时保持空key
                    }
                    downloadInfos.get(i).mTaskId = downloadKey;

                } else {
                    DownloadUtils.openUrl(GameInfoUtils.getShareUrl(info));
                }
                DataReportUtil.reportKeyValues(1059,"pkg",GameInfoUtils.getPackageName(info),"name",GameInfoUtils.getPackageName(info));

            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing when hasUnfinishedTask finds nothing to start; otherwise it asks for
     * confirmation first.
     */
    private View.OnClickListener updateAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DataReportUtil.reportEvent(4022);
            boolean needUpdate = (hasUnfinishedTask());
            if (needUpdate) {
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.showButtons = false;
                Context context = AppContext.getContext();
                dialogConfig.content = context.getString(R.string.gp_game_download_update_all_confirm);
                dialogConfig.title = context.getString(R.string.ok);
                dialogConfig.message = context.getString(R.string.cancel);
                dialogConfig.listener = new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {

                        // On mobile data with Wi-Fi-only on, a second prompt is posted 500 ms
                        // later instead of starting downloads; the confirm dialog is dismissed in
                        // both cases.
                        if (isWifiOnlyDownload()) {
                            titleBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showNoWifiDialog();
                                }
                            }, 500);
                        } else {
                            startUpdateAll();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                    }
                };
                CommonDialogs.postCommonDialog(getContext(), dialogConfig);
            }

        }
    };

    /**
     * Returns true at the first row that has no task under its mTaskId or a task with status 1.
     * For example, one row whose task has status 1 gives true, while rows whose tasks all have
     * other statuses, or no rows at all, give false.
     */
    private boolean hasUnfinishedTask() {
        boolean needDownload = false;
        for (int i = 0; i < downloadInfos.size(); i++) {
            DownloadTask task = DownloadManager2.getInstance().findTask(downloadInfos.get(i).mTaskId);
            if (task == null) {
                needDownload = true;
                break;
            }
            int state = task.getStatus();
            if (state == 1) {
                needDownload = true;
                break;
            }
        }
        return needDownload;
    }

    private boolean isWifiOnlyDownload() {
        // The preference defaults to true, so an unset value counts as Wi-Fi-only; off mobile data
        // the result is false whatever the preference says.
        return NetworkUtils.isMobileNetwork(AppContext.getContext()) && PreferenceUtils.getBoolean("is_download_only_wifi", true);
    }

    /**
     * Shown through a dialog activity, so each button finishes the activity passed as context; the
     * positive button starts all updates first.
     */
    private void showNoWifiDialog() {
        DialogConfig dialogConfig = new DialogConfig();
        Context context = AppContext.getContext();
        dialogConfig.showButtons = false;
        dialogConfig.content = context.getString(R.string.gp_game_download_download_no_wifi_confirm);
        dialogConfig.title = context.getString(R.string.continuation);
        dialogConfig.message = context.getString(R.string.cancel);
        dialogConfig.listener = new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                startUpdateAll();
                ((Activity) context).finish();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                ((Activity) context).finish();
            }
        };
        CommonDialogs.startDialogActivity(dialogConfig);
    }

    @Override
    public void onResult(TaskGroup taskGroup) {
        // Only group index 3 triggers a rebuild, delayed by 500 ms on rootView; all other results
        // are ignored.
        final int flags = taskGroup.getIndex();
        if (flags == 3) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                    adapter.notifyDataSetChanged();
                }
            }, 500);

        }
    }

    private void showNoUpdateTips() {
        if (stateLayout!=null) {
            stateLayout.showNoDataText(R.string.gp_game_update_manager_no_update_tips);
        }
    }

    private void showLoading() {
        if (stateLayout!=null) {
            // Hiding the state overlay lets the list rows show.
            stateLayout.hideState();
        }
    }

    @Override
    public void onStateChanged(PackageStateData data) {
        // Rebuilds only when the cache's primary count differs from the shown row count. For
        // example, 3 rows and 2 primary items after an install triggers a refresh, while a change
        // that keeps the count equal leaves the rows as they are.
        if (data.getPrimaryItems().size() != adapter.getItemCount()) {
            downloadInfos.clear();
            refreshData();
        }
    }

    /**
     * Reads the fragment's downloadInfos directly, so callers change that list and then notify;
     * every holder it creates and binds is a DownloadItemHolder.
     */
    public class UpdateAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((DownloadItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public DownloadItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new DownloadItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_game_download_man_item, null));
        }

        public void bindItemHolder(DownloadItemHolder holder, int position) {
            Logger.log(tag, "onBindViewHolder:" + position);
            holder.bind(downloadInfos.get(position), true);
        }

        @Override
        public int getItemCount() {
            return downloadInfos.size();
        }


    }

    /**
     * An unchecked cast to the caller's target type: a mismatch fails with ClassCastException at
     * the assignment, and an id that is not found gives null.
     */
    private <T> T findTypedView(int id) {
        return (T) rootView.findViewById(id);
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

}
