package com.veltevio.gpgame.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.config.TaskInfo;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.xxlib.utils.ApkInstaller;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.DownloadIdUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.WebUtils;

import java.io.File;

/**
 * Starts, pauses, resumes and removes game downloads on DownloadManager2. A task's key is the MD5
 * of its download URL; the game data is kept beside it in the key's .config file.
 */
public class DownloadHelper {

    /**
     * Writes the game's config file, then queues the task (added once per key) and starts it.
     * isAuto marks downloads started by the night auto-update.
     */
    public static void download(GameInfo info, boolean isAuto) {
        String url = GameInfoUtils.getDownloadUrl(info);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        String taskId = DownloadIdUtils.getTaskId(url);
        GPGameDownloadInfo.saveXxSoftDataInFile(info, taskId, "", 0, isAuto, false);
        DownloadManager2 manager = DownloadManager2.getInstance();
        manager.addAndStartTask(new TaskInfo().setUrl(taskId).setMd5(url)
                .setSavePath(StoragePaths.downloadsDir + taskId)
                .setResumable(true)
                .setRetries(TaskInfo.threadPoolSize));
        manager.startTask(taskId);
    }

    public static void startDownload(GameInfo info) {
        download(info, false);
    }

    public static void startDownload(GameInfo info, boolean isAuto) {
        download(info, isAuto);
    }

    public static void redownload(GameInfo info) {
        deleteTask(DownloadUtils.getDownloadKey(info));
        download(info, false);
    }

    public static void deleteTask(String taskId) {
        DownloadUtils.deleteDownloadFiles(taskId);
    }

    /**
     * cancelled marks a pause the user asked for; automatic pauses pass false.
     */
    public static void pauseDownload(String taskId, boolean cancelled) {
        DownloadManager2.getInstance().pauseTask(taskId, cancelled);
    }

    public static void pauseTask(String taskId, boolean cancelled) {
        pauseDownload(taskId, cancelled);
    }

    public static void stopTask(String taskId, boolean cancelled) {
        pauseDownload(taskId, cancelled);
    }

    /**
     * Starts a known task again, or only marks it waiting. meteredAllowed is the flag the engine
     * keeps for tasks to resume once Wi-Fi is back.
     */
    public static void start(String taskId, boolean meteredAllowed, boolean waiting) {
        DownloadTask task = DownloadManager2.getInstance().findTask(taskId);
        if (task == null) {
            return;
        }
        task.setMeteredAllowed(meteredAllowed);
        if (waiting) {
            task.setWaiting(true);
        } else {
            DownloadManager2.getInstance().startTask(taskId);
        }
    }

    public static void resumeTask(final String taskId, final boolean meteredAllowed, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                start(taskId, meteredAllowed, false);
            }
        }, delayMillis);
    }

    /**
     * The task status for the game's key, or 0 when it has no task.
     */
    public static int getState(GameInfo info) {
        DownloadTask task = DownloadManager2.getInstance().findTask(DownloadUtils.getDownloadKey(info));
        return task == null ? 0 : task.getStatus();
    }

    public static void openApp(String packageName) {
        Context context = AppContext.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void launch(String packageName) {
        openApp(packageName);
    }

    public static void openUrl(String url) {
        WebUtils.openUrl(AppContext.getContext(), url, true);
    }

    /**
     * A bare URL has no game data to keep, so it goes to the browser instead of the engine.
     */
    public static void downloadFromUrl(String url) {
        openUrl(url);
    }

    public static void startUrlDownload(String url) {
        openUrl(url);
    }

    /**
     * Hands a downloaded package file to the system installer.
     */
    public static void openPath(String apkPath) {
        ApkInstaller.install(AppContext.getContext(), new File(apkPath));
    }
}
