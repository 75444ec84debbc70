/*
 * Shows an update prompt for a newer app package and, when the user confirms, downloads and
 * installs it. onCreate reads the version, control value, description and install URL from the
 * static updateCallback, builds the target file path, and builds a DialogConfig whose texts may be
 * replaced by intent extras. The positive button starts FileDownloader on a worker thread.
 * Progress is posted through a main-looper Handler back to the dialog's views, and reaching full
 * size marks the file as downloaded and launches the installer. A failed download opens a second
 * dialog; for a forced update that dialog sends the user home and kills the app process.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.config.ChannelConfig;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.ApkInstaller;
import com.xxlib.utils.ProcessUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ZipCommentUtil;
import com.xxlib.utils.download.DownloadProgress;
import com.xxlib.utils.download.FileDownloader;

import java.io.File;
import java.util.HashMap;

public class GPUpdateDialogActivity extends BaseActivity
{
    /**
     * When true, onCreate skips updateCallback and uses fixed URL and description values.
     */
    private static boolean testMode = false;
    /**
     * Read once in onCreate; if it is null, or its install URL comes out empty, the activity
     * finishes without showing anything.
     */
    public static GameMessages.UpdateCallback updateCallback;

    private boolean forceUpdate = false;
    private String updateId = "";
    private String downloadUrl = "";
    private String updateContent = "";
    private int updateType = 0;

    /**
     * Set on the main thread once progress equals total size; after that the positive button
     * installs apkPath instead of downloading again.
     */
    private boolean downloaded = false;
    private String apkPath = "";

    /**
     * Optional overrides from the launching intent; each one that is null or empty falls back to a
     * built-in string or to the update description.
     */
    private String intentTitle;
    private String intentContent;
    private String intentPosText;
    private String intentNegText;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!testMode)
        {
            if (updateCallback == null)
            {
                finish();
                return;
            }

            updateType = updateCallback.getUpdateInfo().getControl();
            // A control value of 103 makes the update forced. That decides touch-outside
            // dismissal, whether the negative button stays hidden after the download, the reported
            // event type and the exit path when the download fails.
            forceUpdate = updateType == 103;

            updateContent = updateCallback.getDescription();
            // Version and URL are taken only when install info exists; otherwise downloadUrl stays
            // empty and the next check closes the activity.
            if (updateCallback.getInstallInfo() != null)
            {
                updateId = updateCallback.getVersion();
                downloadUrl = updateCallback.getInstallInfo().getInstallUrl();
            }
            if (TextUtils.isEmpty(downloadUrl))
            {
                finish();
                return;
            }
        } else
        {
            downloadUrl = "http://cdn.example/web_server/upload/app/2015-12-28/com.example.app.4.2.8.apk";
            updateContent = "描述描述描述描述描述描述";
        }
        // The version string names the downloaded file, so version "2.1" gives
        // AppConfig.DOWNLOAD_PATH + "2.1". With no version a timestamp is used, which gives a new
        // name on every launch.
        String fileName = TextUtils.isEmpty(updateId) ? "" + System.currentTimeMillis() : updateId;
        apkPath = AppConfig.DOWNLOAD_PATH + fileName;
        // Progress callbacks arrive on the download thread, so view updates are posted through
        // this main-looper handler.
        final Handler handler = new Handler(getMainLooper());

        // Must run before the dialog is built, because the texts below read the fields it fills.
        readIntentExtras();

        final DialogConfig dialog = new DialogConfig();
        // The title text goes to setButtonText, the positive-button text to setTitle and the
        // negative-button text to setMessage.
        dialog.setShowButtons(true).setButtonText(TextUtils.isEmpty(intentTitle) ? getString(R.string.gp_game_update_title) : intentTitle);

        dialog.setTitle(TextUtils.isEmpty(intentPosText) ? getString(R.string.gp_game_update_yes_btn_str) : intentPosText);
        dialog.setMessage(TextUtils.isEmpty(intentNegText) ? getString(R.string.gp_game_update_no_btn_str) : intentNegText);
        // Touching outside can dismiss the prompt only for an optional update.
        dialog.setCanceledOnTouchOutside(!forceUpdate);

        dialog.setContent(TextUtils.isEmpty(intentContent) ? updateContent : intentContent);
        dialog.setCancelable(forceUpdate);
        dialog.setListener(new DialogConfig.ActionListener()
        {
            @Override public void onPositiveClick(final Dialog dialog, Context context)
            {
                // A click after a completed download installs from the existing file without
                // downloading again.
                if (downloaded)
                {
                    ApkInstaller.install(GPUpdateDialogActivity.this, new File(apkPath));
                } else
                {
                    // 开始下载
                    dialog.findViewById(R.id.gp_game_dialog_pro).setVisibility(View.VISIBLE);
                    // Hiding both buttons while the progress area shows means no second download
                    // can be started from this dialog while this one runs.
                    dialog.findViewById(R.id.gp_game_dialog_btn_neg).setVisibility(View.GONE);
                    dialog.findViewById(R.id.gp_game_dialog_btn_pos).setVisibility(View.GONE);
                    final ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.gp_game_download_progressBar);
                    final TextView proText = (TextView) dialog.findViewById(R.id.gp_game_dialog_download_pro);

                    new Thread()
                    {
                        @Override public void run()
                        {
                            // Blocks this worker thread until the download ends; its boolean
                            // result decides whether the no-network dialog is shown.
                            boolean dRtn = FileDownloader.download(downloadUrl, apkPath, new DownloadProgress.ProgressListener()
                            {
                                @Override public void onProgress(final int totalSize, final int progress,
                                                                 final Object... extra)
                                {
                                    handler.post(new Runnable()
                                    {
                                        @Override public void run()
                                        {
                                            // The percentage uses long arithmetic so progress *
                                            // 100 cannot overflow int on large files. For example,
                                            // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 /
                                            // 60,000,000 = 50.
                                            bar.setProgress((int) (progress * 100L / totalSize));
                                            proText.setText(StringUtils.format("%s",
                                                    getString(R.string.gp_game_update_progress, (int) (progress * 100L / totalSize)) + "%"));
                                            // Completion is detected only when the reported
                                            // progress equals totalSize exactly. The channel tag
                                            // is then written into the APK's zip comment before
                                            // installing, the buttons return with the positive one
                                            // relabelled for install, and for a forced update the
                                            // negative one stays invisible but keeps its layout
                                            // space.
                                            if (progress == totalSize)
                                            {
                                                ZipCommentUtil.addComment(apkPath, ChannelConfig.CHANNEL);
                                                downloaded = true;
                                                dialog.findViewById(R.id.gp_game_dialog_pro).setVisibility(View.GONE);
                                                dialog.findViewById(R.id.gp_game_dialog_btn_neg).setVisibility(forceUpdate ? View.INVISIBLE : View.VISIBLE);
                                                dialog.findViewById(R.id.gp_game_dialog_btn_pos).setVisibility(View.VISIBLE);
                                                ((TextView) dialog.findViewById(R.id.gp_game_dialog_btn_pos)).setText(R.string.gp_game_update_install_btn_str);
                                                ApkInstaller.install(GPUpdateDialogActivity.this, new File(apkPath));
                                            }
                                        }
                                    });
                                }
                            });

                            if (!dRtn)
                            {
                                // Runs on the worker thread; forceUpdate decides whether the
                                // failure dialog leaves the app or only closes this activity.
                                showNoNetDialog(forceUpdate);
                            }
                        }
                    }.start();

                    //上报数据监测点
                    HashMap<String, String> kv = new HashMap<>();
                    // Event 1054 is sent as soon as the download starts, with type 0 for a forced
                    // update and 1 for an optional one.
                    kv.put("type", String.valueOf(forceUpdate ? 0 : 1));
                    DataReportUtil.reportExEvent(1054, kv);
                }
            }

            @Override public void onNegativeClick(Dialog d, Context context)
            {
                // Declining reports event 1055 and closes both the dialog and this activity.
                DataReportUtil.reportEvent(1055);
                d.dismiss();
                finish();
            }
        });
        CommonDialogs.showCommonDialog(this, dialog);
    }

    /**
     * Each extra is null when the intent did not supply it, which onCreate treats like an empty
     * override.
     */
    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            intentTitle = intent.getStringExtra("INTENT_KEY_BANNER_CLICK_UPDATAE_DIALOG_TITLE");
            intentContent = intent.getStringExtra("INTENT_KEY_BANNER_CLICK_UPDATE_DIALOG_CONTENT");
            intentPosText = intent.getStringExtra("INTENT_KEY_BANNER_CLICK_UPDATE_DIALOG_POS_STR");
            intentNegText = intent.getStringExtra("INTENT_KEY_BANNER_CLICK_UPDATE_DIALOG_NEG_STR");
        }
    }

    /**
     * With goHome set, confirming exits the whole app through dismissProgressDialog; otherwise it
     * closes the dialog and this activity. The negative action does nothing.
     */
    protected void showNoNetDialog(final boolean goHome)
    {
        DialogConfig dialog = new DialogConfig();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShowButtons(true).setButtonText(getString(R.string.tips));
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.i_got_it));
        dialog.setContent(getString(R.string.gp_game_no_net));
        dialog.setListener(new DialogConfig.ActionListener()
        {
            @Override public void onPositiveClick(Dialog dialog, Context context)
            {
                if (goHome)
                {
                    dismissProgressDialog();
                } else
                {
                    dialog.dismiss();
                    finish();
                }
            }

            @Override public void onNegativeClick(Dialog dialog, Context context)
            {

            }
        });
        CommonDialogs.postCommonDialog(GPUpdateDialogActivity.this, dialog);
    }

    /**
     * Brings the home screen to the front in a new task and finishes GPMainActivity.instance when
     * one exists. Only then does it kill the app's process, so the user is left on the launcher.
     */
    protected void dismissProgressDialog()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (GPMainActivity.instance != null)
        {
            GPMainActivity.instance.finish();
        }

        ProcessUtils.killApp(this, getPackageName());
    }

    @Override protected void onResume()
    {
        super.onResume();
    }


}
