/*
 * Writes a task group's main task and its chunks to SQLite through DownloadDao, choosing the
 * operation from the group's index code. Index 7 inserts the task and each chunk, indexes 1, 4 and
 * 6 update them, and index 3 deletes the task and then all chunks with its taskId. Any other index
 * writes nothing. saveTask runs the same update path for a task that is not wrapped in a group.
 * Every write runs on the caller's thread.
 */
package com.veltevio.gpgame.engine.download.db;

import com.veltevio.gpgame.engine.config.AppHolder;
import com.veltevio.gpgame.engine.model.ChunkInfo;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.xxlib.utils.log.Logger;

/**
 * 管理任务组的持久化存储类，该类是单例。
 */
public class DownloadPersister {

    private static DownloadPersister instance;

    /**
     * Built once from the application held by AppHolder, when the singleton is first created.
     */
    private DownloadDao dbHelper = new DownloadDao(AppHolder.getApplication());

    private DownloadPersister() {
    }

    public static synchronized DownloadPersister getInstance() {
        if (instance == null) {
            instance = new DownloadPersister();
        }
        return instance;
    }

    /**
     * 同步调用持久到SQLite中。
     */
    public void saveChange(TaskGroup changeManInfo) {
        // Index values not listed here, for example 2 or 5, fall through the switch without
        // touching the database.
        switch (changeManInfo.getIndex()) {
            // The task row is written before its chunk rows, and each chunk is saved with its own
            // call rather than together with the task.
            case 7:
                dbHelper.saveTask(changeManInfo.getMainTask());
                for (ChunkInfo chunkInfo : changeManInfo.getMainTask().getChunks()) {
                    dbHelper.saveChunk(chunkInfo);
                }
                break;
            case 1:
                dbHelper.updateTask(changeManInfo.getMainTask());
                for (ChunkInfo chunkInfo : changeManInfo.getMainTask().getChunks()) {
                    dbHelper.updateChunk(chunkInfo);
                }
                break;
            case 4:
                dbHelper.updateTask(changeManInfo.getMainTask());
                for (ChunkInfo chunkInfo : changeManInfo.getMainTask().getChunks()) {
                    dbHelper.updateChunk(chunkInfo);
                }
                break;
            case 6:
                Logger.log("DOWNLOAD_STATE_DONE", "Perisister changeManInfo IN FINISH ");
                dbHelper.updateTask(changeManInfo.getMainTask());
                for (ChunkInfo chunkInfo : changeManInfo.getMainTask().getChunks()) {
                    dbHelper.updateChunk(chunkInfo);
                }
                break;
            case 3:
                // The task row is removed first, then every chunk row whose taskId matches.
                dbHelper.deleteTask(changeManInfo.getMainTask());
                dbHelper.deleteChunks(changeManInfo.getMainTask().getTaskId());
                break;
        }
    }

    /**
     * Same update steps as cases 1, 4 and 6, for callers that hold a TaskInfo rather than a
     * TaskGroup.
     */
    public void saveTask(TaskInfo taskInfo) {
        dbHelper.updateTask(taskInfo);
        for (ChunkInfo chunkInfo : taskInfo.getChunks()) {
            dbHelper.updateChunk(chunkInfo);
        }
    }
}
