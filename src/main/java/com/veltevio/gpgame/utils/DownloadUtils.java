package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.xxlib.utils.DownloadIdUtils;
import com.xxlib.utils.FileUtils;

/**
 * Task keys and file clean-up for downloads; starting and resuming go through DownloadHelper.
 */
public class DownloadUtils {

    public static String getDownloadKey(GameInfo info) {
        return DownloadIdUtils.getTaskId(GameInfoUtils.getDownloadUrl(info));
    }

    public static void startDownload(GameInfo info) {
        DownloadHelper.startDownload(info);
    }

    public static void startDownloadWithFlag(GameInfo info, boolean isAuto) {
        DownloadHelper.download(info, isAuto);
    }

    public static void resumeDownload(String taskId, boolean meteredAllowed) {
        DownloadHelper.resumeTask(taskId, meteredAllowed, 0);
    }

    public static void openUrl(String url) {
        DownloadHelper.openUrl(url);
    }

    /**
     * Deletes the task's config file, the one GPGameDownloadInfo reads.
     */
    public static void deleteFile(String taskId) {
        FileUtils.delete(AppConfig.DOWNLOAD_INFO_DIR + taskId + ".config");
    }

    /**
     * Removes the task from the engine, which also deletes its downloaded file, and its config.
     */
    public static void deleteDownloadFiles(String taskId) {
        DownloadManager2.getInstance().deleteTask(taskId);
        deleteFile(taskId);
    }
}
