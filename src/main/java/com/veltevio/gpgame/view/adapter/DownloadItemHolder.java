/*
 * Binds one download-list row to a GPGameDownloadInfo and keeps it current. bind parses the stored
 * game proto and wires the close and row clicks. It then renders the live task through
 * updateProgress or, with no task, the version and size text from showPackageInfo; after that the
 * DownloadProgressBar pushes each task update back into updateProgress. currentInfo, downloadInfo,
 * softData and compactMode are shared by bind, the dialog and these callbacks, so bind must run
 * before any of them. The close button opens a three-button dialog that can delete the task's
 * files or open feedback.
 */
package com.veltevio.gpgame.view.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ll.llgame.databinding.GpGameThreeBtnDialogBinding;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.install.XpkInstaller;

import java.util.HashMap;
import java.util.Map;

public class DownloadItemHolder extends RecyclerView.ViewHolder {
    private View itemRoot;
    private View closeButton;
    private GPImageView iconView;
    private TextView finishSizeView;
    private TextView nameView;
    private TextView descView;
    private DownloadProgressBar downloadBar;
    private ProgressBar progressBar;
    /**
     * currentInfo follows the latest bind call even when it passes null, while downloadInfo keeps
     * the last non-null info; updateProgress checks the former but reads finish times from the
     * latter.
     */
    private GPGameDownloadInfo currentInfo;
    private GPGameDownloadInfo downloadInfo;
    /**
     * When true the close button stays hidden, since bind sets it GONE and updateProgress only
     * changes it when this is false.
     */
    private boolean compactMode;
    /**
     * Parsed from downloadInfo.mXxSoftData on each bind and passed as is to the bar, the detail
     * jump, the reports and the finish-time save.
     */
    private GameProto.GameInfo softData;

    public DownloadItemHolder(View itemView) {
        super(itemView);

        closeButton = itemView.findViewById(R.id.gp_game_download_main_item_close);
        iconView = (GPImageView) itemView.findViewById(R.id.gp_game_download_man_item_icon);
        finishSizeView = (TextView) itemView.findViewById(R.id.gp_game_download_man_item_finish_size);
        descView = (TextView) itemView.findViewById(R.id.gp_game_download_man_item_desc);
        nameView = (TextView) itemView.findViewById(R.id.gp_game_download_man_item_name);
        progressBar = (ProgressBar) itemView.findViewById(R.id.gp_game_download_man_item_progress);
        downloadBar = (DownloadProgressBar) itemView.findViewById(R.id.gp_game_download_main_item_download_pb);
        itemRoot = itemView.findViewById(R.id.gp_game_download_man_item_root);
    }

    public void bind(final GPGameDownloadInfo downloadInfo, boolean compact) {
        // Both are set before the null check, so a null bind makes later updateProgress callbacks
        // return early.
        currentInfo = downloadInfo;
        compactMode = compact;

        if (downloadInfo == null) {
            return;
        }
        this.downloadInfo = downloadInfo;
        // If parsing fails, softData is null.
        try {
            softData = GameProto.GameInfo.parseFrom(downloadInfo.mXxSoftData);
        } catch (Exception e) {
            softData = null;
            e.printStackTrace();
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(closeButton.getContext());
            }
        });
        nameView.setText(downloadInfo.mTitleName);
        iconView.setImage(downloadInfo.mIconUrl, GameDefaultIcons.getRandomIcon());

        downloadBar.bindGameItem(softData);
        itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail page for the parsed package with fromWhere 0, then reports
                // event 1012 with the package name under both name and pkg.
                ViewJumpManager.openDetailFromSource(closeButton.getContext(), GameInfoUtils.getPackageName(softData), new GameItemHolder.LaunchParams().setFromWhere(0));
                Map param = new HashMap();
                param.put("name", GameInfoUtils.getPackageName(softData));
                param.put("pkg", GameInfoUtils.getPackageName(softData));
                param.put("fromWhere", String.valueOf(0));
                DataReportUtil.reportExEvent(1012, param);
            }
        });

        DownloadTask task = null;
        // A live task renders its state now; taskState -1 matches no code in the no-TaskInfo
        // branch. Without a task the row shows version and size instead.
        if ((task = DownloadManager2.getInstance().findTask(downloadInfo.mTaskId)) != null) {
            updateProgress(TaskConverter.toTaskInfo(task), -1);
        } else {
            showPackageInfo(softData);
        }

        // Compact rows hide the close button and tag the bar's launches with fromWhere 2006; full
        // rows show it and use 2003.
        if (compact) {
            closeButton.setVisibility(View.GONE);
            GameItemHolder.LaunchParams params = new GameItemHolder.LaunchParams();
            params.fromWhere = 2006;
            downloadBar.setFromWhere(params);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            GameItemHolder.LaunchParams params = new GameItemHolder.LaunchParams();
            params.fromWhere = 2003;
            downloadBar.setFromWhere(params);
        }

        // Registered last, so callbacks arrive only after the views and fields reflect this bind.
        downloadBar.setProgressListener(new DownloadProgressBar.ProgressCallback() {
            @Override
            public void onTaskUpdate(TaskInfo taskInfo, int code) {
                updateProgress(taskInfo, code);
            }
        });
    }

    /**
     * 显示删除提醒框
     */
    private void showDeleteDialog(final Context context) {
        // The dialog is shown before its content view is set; a failure to show is only logged and
        // setup continues.
        final Dialog dlg = new AlertDialog.Builder(context).create();
        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One map is shared by the opening report 4052 and every button report below.
        final Map param = new HashMap();
        param.put("name", GameInfoUtils.getPackageName(softData));
        param.put("pkg", GameInfoUtils.getPackageName(softData));

        try {
            // When no task exists, findTask returns null and the call throws; the Throwable catch
            // just leaves state out of the report.
            param.put("state", DownloadManager2.getInstance().findTask(downloadInfo.mTaskId).getStatus() + "");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        DataReportUtil.reportExEvent(4052, param);

        // The dialog can only be closed through its buttons.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        GpGameThreeBtnDialogBinding binding = GpGameThreeBtnDialogBinding.inflate(dlg.getLayoutInflater());
        dlg.setContentView(binding.getRoot());
        TextView title = binding.title;
        TextView content = binding.content;
        final TextView positive = binding.posButton;
        final TextView negative = binding.negButton;
        final TextView negative2 = binding.thirdButton;

        title.setText(context.getResources().getText(R.string.tips));
        content.setText(context.getResources().getText(R.string.gp_game_download_delete_wording));
        // Dismisses the dialog and reports 4053, leaving the download untouched.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                DataReportUtil.reportExEvent(4053, param);
            }
        });

        // Confirming detaches the bar from updates, then deletes the install file and the download files for this
        // task id.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                DataReportUtil.reportExEvent(4015, param);
                DataReportUtil.reportExEvent(4054, param);
                downloadBar.unregisterListeners();
                XpkInstaller.deleteInstallFile(downloadInfo.mTaskId);
                DownloadUtils.deleteDownloadFiles(downloadInfo.mTaskId);
            }
        });

        // Opens full feedback for this package and task id and reports 4055; this handler does not
        // dismiss the dialog.
        negative2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openFeedbackFull(negative2.getContext(), 0, GameInfoUtils.getPackageName(softData), downloadInfo.mTaskId, false);
                DataReportUtil.reportExEvent(4055, param);
            }
        });

    }

    /**
     * 显示升级描述
     */
    private void showPackageInfo(GameProto.GameInfo data) {
        // The text reads "old --> new", with the new version on the right. A package that is not
        // installed shows "0.0.0", for example "0.0.0 --> <new version>\n大小<size>".
        finishSizeView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
        // Adds 3dp of extra line spacing, converted to pixels by the screen density.
        descView.setLineSpacing(3 * ScreenUtils.getDensity(), 1f);
        String newVersionName = GameInfoUtils.getVersionName(data);
        // Looks up the package installed on the device; null means it is not installed, which
        // selects the "0.0.0" text.
        PackageInfo info = PackageInstallReceiver.getPackageInfo(AppContext.getContext(), GameInfoUtils.getPackageName(data));
        String oldVersionName = info == null ? "0.0.0" : info.versionName;
        descView.setText(StringUtils.format("%s --> %s\n大小%s", oldVersionName, newVersionName, FormatUtils.formatSizeKbOrMb(GameInfoUtils.getFileSize(data))));
    }

    /**
     * Called from bind with a TaskInfo and -1, and from the bar with a TaskInfo or a code. An
     * install in progress takes precedence and hides the progress. Otherwise a non-null TaskInfo
     * decides by its state, and a null one decides by the code; codes not listed below leave the
     * views as they were.
     */
    private void updateProgress(TaskInfo taskInfo, int taskState) {
        if (currentInfo == null) {
            return;
        }
        if (InstallManager.getInstance().isInstalling(currentInfo.mTaskId)) {
            descView.setText("");
            finishSizeView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (!compactMode) {
                closeButton.setVisibility(View.GONE);
            }
        } else {
            if (taskInfo != null) {
                // Finished over total bytes as a percentage, truncated by the cast: 512 KB of
                // 1,024 KB gives 0.5 * 100 = 50.
                int progress = (int) (taskInfo.getFinishSize() * 1f / taskInfo.getTaskSize() * 100);
                progressBar.setProgress(progress);
                showFinishSize(finishSizeView, taskInfo.getFinishSize(), taskInfo.getTaskSize());
                progressBar.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                finishSizeView.setVisibility(View.VISIBLE);
                if (!compactMode) {
                    closeButton.setVisibility(View.VISIBLE);
                }

                switch (taskInfo.getState()) {
                    // State 6 stamps the finish time only when none is stored, so later updates
                    // keep it. Each pass writes the proto with the finish time and the two flags
                    // to file.
                    case 6:
                        if (StringUtils.isEmpty(downloadInfo.mFinishTime)) {
                            downloadInfo.mFinishTime = TimeUtils.format(System.currentTimeMillis() / 1000, TimeUtils.PATTERN_DEFAULT);
                            downloadInfo.mFinishTimeMili = System.currentTimeMillis();
                        }
                        GPGameDownloadInfo.saveXxSoftDataInFile(softData, downloadInfo.mTaskId, downloadInfo.mFinishTime, downloadInfo.mFinishTimeMili, downloadInfo.mIsAuto, downloadInfo.mIsUserStop);
                        descView.setText(downloadInfo.mFinishTime);
                        finishSizeView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Speed is cast to int before it is formatted.
                        descView.setText(FormatUtils.formatSizeKbOrMb((int) taskInfo.getSpeed()));
                        break;
                    case 1:
                        descView.setText(R.string.gp_game_paused);
                        break;
                    // Other states set the wait text but hide descView while keeping its layout
                    // space.
                    default:
                        descView.setText(R.string.gp_game_wait);
                        descView.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                switch (taskState) {
                    // These codes strip the row down to the name and the bar, as the installing
                    // case does.
                    case 1002:
                    case 1006:
                    case 1009:
                        descView.setText("");
                        finishSizeView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (!compactMode) {
                            closeButton.setVisibility(View.GONE);
                        }
                        break;
                    // These codes show the stored finish time and no progress.
                    case 1005:
                    case 1007:
                    case 1008:
                        descView.setText(downloadInfo.mFinishTime);
                        descView.setVisibility(View.VISIBLE);
                        finishSizeView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (!compactMode) {
                            closeButton.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Formats "finished/total" in MiB with one decimal each, truncated rather than rounded.
     * Finished uses integer tenths: 5,767,168 bytes gives 57,671,680 / 1,048,576 = 55 tenths,
     * shown as "5.5". Total cuts the double's string one digit past the dot: 15,000,000 bytes is
     * 14.3051…, kept as "14.3", so the text reads "5.5M/14.3M".
     */
    public static void showFinishSize(TextView textView, long finish, long total) {
        long fTenths = finish * 10 / (1024 * 1024);
        String f = fTenths / 10 + "." + fTenths % 10;

        String t = String.valueOf(total / (1024.0 * 1024.0));
        t = t.substring(0, t.indexOf(".") + 2);
        textView.setText(StringUtils.format("%sM/%sM", f, t));
    }
}
