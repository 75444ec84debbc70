/*
 * Test screen that runs DownloadManager2 in test mode with tasks built from addresses read line by
 * line from an asset, and shows running counters. A background thread posts updateDownloadState to
 * the UI every second until finish sets stopped. DownloadEventBus events also refresh both views.
 * Three buttons start tasks, pause every task, or clear the stored counters and delete all tasks.
 * The summary reads its counters from PrefsUtils keys; this screen only reads and removes them.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.PathConfig;
import com.veltevio.gpgame.engine.config.TaskInfo;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download2.DownloadEventBus;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.HashUtil;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.base.Logger;
import com.xxlib.utils.prefs.PrefsUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * 用于下载的监控数据统计
 */
public class GPTestDownloadActivity extends BaseActivity implements ResultListener {

    /**
     * Bound by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @Bind(R.id.gp_game_test_download_summary)
    TextView mTvSummary;
    @Bind(R.id.gp_game_test_download_state)
    TextView mTvDownloadState;

    /**
     * Static so that the static createRandomTask can read it. Each onCreate replaces it with a new
     * list.
     */
    public static ArrayList<String> downloadUrls;
    /**
     * Written by finish on the UI thread and read by the polling thread, hence volatile.
     */
    private volatile boolean stopped = false;

    /**
     * Views are bound before refreshDisplay and the polling thread use them. The URL list is
     * filled before any task can be created from it. The bus listener added here is removed in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_test_download_activity);
        ButterKnife.bind(this);
        DownloadEventBus.getInstance().addListener(this);
        downloadUrls = new ArrayList<>();
        initUrlList();
        DownloadManager2.getInstance().setTestMode(true);
        refreshDisplay();
        // Each pass checks stopped, sleeps one second and posts a refresh. An interrupt is only
        // logged and the loop goes on, and one more refresh may still be posted after stopped is
        // set.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    if (stopped) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mTvSummary.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDownloadState();
                        }
                    });
                }
            }
        }.start();
    }

    private void refreshDisplay() {
        hideLoading();
        Logger.d("GPTestDownloadActivity", "DownloadTaskSize:" + downloadUrls.size());
        updateSummary();
        updateDownloadState();
    }

    private void initUrlList() {
        readUrlListFromAssets();
    }

    /**
     * Each line of the asset becomes one entry, empty lines included. On an IOException the list
     * keeps the lines read so far, and the stream is closed in finally.
     */
    private void readUrlListFromAssets() {
        InputStream is = null;
        try {
            is = getAssets().open("filter_md5_suc_url.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while (true) {
                line = reader.readLine();
                if (null == line) {
                    break;
                }
                downloadUrls.add(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An event with index 8 restarts every task through startTask with its URL. The refresh is
     * skipped while either view is unbound.
     */
    @Override
    public void onResult(TaskGroup event) {
        switch (event.getIndex()) {
            case 8:
                for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
                    DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
                    DownloadManager2.getInstance().startTask(task.getRequest().getUrl());
                }
                break;
            default:
                break;
        }

        if (mTvSummary == null || mTvDownloadState == null) {
            return;
        }
        updateDownloadState();
        updateSummary();
    }

    /**
     * Counts tasks whose status is not 0. With a count of 0 it submits two new random tasks, and
     * with 1 it submits one. With 2 or more it calls startTask on every task whose status is not
     * 6.
     */
    @OnClick(R.id.gp_game_test_download_start)
    public void onClickStartTest() {
        //从下载中拿任务数
        int runningCount = 0;
        for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
            DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
            if (task.getStatus() != 0) {
                runningCount++;
            }
        }
        if (runningCount == 0) {
            //没下载中的当前下载中为空
            DownloadManager2.getInstance().submit(createRandomTask());
            DownloadManager2.getInstance().submit(createRandomTask());
        } else if (runningCount == 1) {
            //有一个正在下载
            DownloadManager2.getInstance().submit(createRandomTask());
        } else if (runningCount > 1) {
            for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
                DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
                if (task.getStatus() != 6) {
                    DownloadManager2.getInstance().startTask(task.getRequest().getUrl());
                }
            }
        }
    }


    /**
     * Pauses each current task by URL, passing true to pauseTask.
     */
    @OnClick(R.id.gp_game_test_download_stop)
    public void onClickStopTest() {
        for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
            DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
            DownloadManager2.getInstance().pauseTask(task.getRequest().getUrl(), true);
        }
    }

    /**
     * On confirm it removes the five counter keys read by updateSummary and deletes every task by
     * URL.
     */
    @OnClick(R.id.gp_game_test_download_del)
    public void clearTestResult() {
        DialogConfig builder = new DialogConfig()
                .setContent((CharSequence) "确定清空测试结果 ？").
                        setTitle("确定").
                        setMessage("取消").
                        setListener(new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                                PrefsUtils.remove("KEY_DOWNLOAD_ALL_SPEED");
                                PrefsUtils.remove("KEY_DOWNLOAD_DOWNLOAD_SUC_TASK");
                                PrefsUtils.remove("KEY_DOWNLOAD_DOWNLOAD_FINISH_TASK");
                                PrefsUtils.remove("KEY_DOWNLOAD_DOWNLOAD_MD5_NONE_TASK");
                                PrefsUtils.remove("KEY_DOWNLOAD_DOWNLOAD_FAILED_TASK");
                                for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
                                    DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
                                    DownloadManager2.getInstance().deleteTask(task.getRequest().getUrl());
                                }
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                            }
                        });
        CommonDialogs.showCommonDialog(this, builder);
    }

    /**
     * 随机挑选一个不在下载列表中的地址，生成下载任务
     */
    public static TaskInfo createRandomTask() {
        TaskInfo builder = null;
        if (null != downloadUrls) {
            String downloadUrl = "";
            Random random = new Random(System.currentTimeMillis());
            int taskIndex = 0;
            while (StringUtils.isEmpty(downloadUrl)) {
                taskIndex = random.nextInt(downloadUrls.size());
                downloadUrl = downloadUrls.get(taskIndex);
                boolean isDownloading = false;
                for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
                    DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
                    if (task.getRequest().getMd5().equals(downloadUrl)) {
                        isDownloading = true;
                    }
                }
                if (isDownloading) {
                    downloadUrl = "";
                }
            }

            Logger.d("GPTestDownloadActivity", "NExt Tast:" + taskIndex + ", " + downloadUrl);
            String taskId = HashUtil.md5(downloadUrl);
            //创建填写一个下载任务
            builder = new TaskInfo()
                    .setUrl(taskId)
                    .setSavePath(PathConfig.DOWNLOAD_DIR + taskId)
                    .setMd5(downloadUrl);
        }
        return builder;
    }

    /**
     * Pausing the tasks, stopping the polling thread and leaving test mode happen here rather than
     * in onDestroy, so they run as soon as the screen is finished.
     */
    @Override
    public void finish() {
        super.finish();
        for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
            DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
            DownloadManager2.getInstance().pauseTask(task.getRequest().getUrl(), true);
        }
        stopped = true;
        DownloadManager2.getInstance().setTestMode(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadEventBus.getInstance().removeListener(this);
    }

    /**
     * Success rate example: 3 successes out of 4 finished gives 3 * 1.0 / 4 * 100 = 75.0%. The
     * rate line is left out while the finished count is 0.
     */
    private void updateSummary() {
        String downloadCount = "已下载数量:" + PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_FINISH_TASK", 0);
        String downloadSuc = "\n成功数量:" + PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_SUC_TASK", 0);
        String downloadErr = "\n失败数量:" + PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_FAILED_TASK", 0);
        String downloadNoMd5 = "\n没有MD5的数量:" + PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_MD5_NONE_TASK", 0);

        String downloadSucScale = "";
        if (PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_FINISH_TASK", 0) != 0) {
            downloadSucScale = "\n下载成功率：" + PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_SUC_TASK") * 1.0 /
                    PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_FINISH_TASK", 0) * 100 + "%";
        }

        String downloadingCount = "\n当前下载任务数量：" + DownloadManager2.getInstance().getTaskCount();

        String downloadAllSpeed = "";
        // With no finished task and no stored speed total, 0.0 / 0 is NaN, and NaN >= 0 is false,
        // so the speed line is omitted.
        float downloadSpeed = (float) (PrefsUtils.getLong("KEY_DOWNLOAD_ALL_SPEED", 0L) * 1.0 /
                PrefsUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_FINISH_TASK", 0));
        if (downloadSpeed >= 0) {
            downloadAllSpeed = "\n平均下载速度：" + FormatUtil.formatSize((long) downloadSpeed) + "/s";
        }

        mTvSummary.setText(downloadCount + downloadNoMd5 + downloadSuc + downloadErr + downloadSucScale + downloadingCount + downloadAllSpeed);
    }

    /**
     * Joins buildTaskText for every task; with no tasks the view is set to an empty string.
     */
    private void updateDownloadState() {
        String content = "";
        for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
            DownloadTask task = (DownloadTask) DownloadManager2.getInstance().getTasks().get(i);
            content += buildTaskText(task);
        }
        mTvDownloadState.setText(content);
    }

    /**
     * 构建下载任务的文本
     */
    private String buildTaskText(DownloadTask task) {
        String strBuilder = "";
        strBuilder += "\n----------------------------------";
        strBuilder += "\n任务Id:" + task.getRequest().getUrl();
        strBuilder += "\n任务进度:" + FormatUtil.formatSize(task.getBytesNow()) + "/" + FormatUtil.formatSize(task.getRequestSize());
        // Example: 512 of 2048 bytes gives 512 * 1.0 / 2048 * 100 = 25.0%. A request size of 0 or
        // less shows 0.
        strBuilder += "\n完成百分比:" + (task.getRequestSize() > 0 ? task.getBytesNow() * 1.0 / task.getRequestSize() * 100 : 0) + "%";

        strBuilder += "\n任务下载速度:" + FormatUtil.formatSize((long) task.getSpeed()) + "/s";
        strBuilder += "\n----------------------------------";
        return strBuilder;
    }

}
