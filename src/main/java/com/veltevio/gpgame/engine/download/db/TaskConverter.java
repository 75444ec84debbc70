/*
 * Converts between the running download objects (DownloadTask, DownloadChunk) and the TaskInfo and
 * ChunkInfo records that DownloadDao stores. toTaskInfo puts each request value into a fixed
 * TaskInfo slot, and toTask reads the values back from those same slots to build a new task.
 * toTaskGroup snapshots a manager's tasks together with a chosen main task. toChunk rebuilds one
 * chunk through ChunkFactory against its owning task and then restores the saved progress and
 * state.
 */
package com.veltevio.gpgame.engine.download.db;

import com.veltevio.gpgame.engine.model.ChunkInfo;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.veltevio.gpgame.engine.download2.ChunkFactory;
import com.veltevio.gpgame.engine.download2.DownloadChunk;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.download2.DownloadTaskFactory;
import com.veltevio.gpgame.engine.task.listener.ChunkListener;

import java.util.ArrayList;

public class TaskConverter {

    /**
     * The loop runs over a copy of the manager's tasks rather than the manager's own collection.
     * mainTask may be null, and toTaskInfo then returns null for it.
     */
    public static TaskGroup toTaskGroup(int index, DownloadManager2 taskManager, DownloadTask mainTask) {
        TaskGroup taskGroup = new TaskGroup();
        taskGroup.setIndex(index);
        taskGroup.setMainTask(toTaskInfo(mainTask));
        ArrayList<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
        ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>(taskManager.getTasks());
        for (DownloadTask task : tasks) {
            taskInfos.add(toTaskInfo(task));
        }
        taskGroup.setTasks(taskInfos);
        return taskGroup;
    }

    /**
     * The slots are filled as follows: the request URL goes to taskId, the key DownloadDao matches
     * on. The MD5 goes to taskUrl, the name to fileMD5, and the resumable flag to isCheckMD5.
     * Total size goes to startTime, offset to stopTime, and downloaded to taskSize. Threads go to
     * chunkNumber, retries to chunkThreadNumber, the limit to taskMaxSpeed, the task key to
     * stopFileMD5, and the paused flag to singleThread.
     */
    public static TaskInfo toTaskInfo(DownloadTask task) {
        if (task == null) {
            return null;
        }
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setAddTime(task.getRequest().getCreateTime());
        taskInfo.setChunkSize(task.getBlockSize());
        taskInfo.setErrorType(task.getErrorType());
        taskInfo.setFileMD5(task.getRequest().getName());
        taskInfo.setCheckMD5(task.getRequest().isResumable());
        taskInfo.setLastChunkSize(task.getLastBlockSize());
        taskInfo.setPriority(task.getRequest().getPriority());
        taskInfo.setSpeed(task.getSpeed());
        taskInfo.setStartTime(task.getRequest().getTotalSize());
        taskInfo.setStopTime(task.getRequest().getOffset());
        taskInfo.setState(task.getStatus());
        taskInfo.setTaskId(task.getRequest().getUrl());
        taskInfo.setTaskPath(task.getRequest().getSavePath());
        taskInfo.setTaskSize(task.getRequest().getDownloaded());
        taskInfo.setTaskUrl(task.getRequest().getMd5());
        taskInfo.setChunkNumber(task.getRequest().getThreads());
        taskInfo.setChunkThreadNumber(task.getRequest().getRetries());
        taskInfo.setTaskMaxSpeed(task.getRequest().getLimit());
        taskInfo.setStopFileMD5(task.getTaskKey());
        taskInfo.setSingleThread(task.getRequest().isPaused());
        ArrayList<ChunkInfo> chunkInfos = new ArrayList<ChunkInfo>();
        // Each chunk record takes its taskId from its own task's request URL, which is the same
        // value set as taskId above.
        for (DownloadChunk chunk : task.getSegments()) {
            chunkInfos.add(toChunkInfo(chunk));
        }
        taskInfo.setChunks(chunkInfos);
        // finishSize comes from the task's live byte count, while taskSize holds the request's
        // downloaded value. getProgress divides the first by the second.
        taskInfo.setFinishSize(task.getBytesNow());
        return taskInfo;
    }

    public static ChunkInfo toChunkInfo(DownloadChunk chunk) {
        ChunkInfo chunkInfo = new ChunkInfo();
        // The URL links this record to its Task row, because DownloadDao selects chunks by this
        // taskId.
        chunkInfo.setTaskId(chunk.getTask().getRequest().getUrl());
        chunkInfo.setChunkId(chunk.getChunkId());
        chunkInfo.setChunkState(chunk.getState());
        chunkInfo.setEnd(chunk.getEnd());
        chunkInfo.setFinishSize(chunk.getDownloaded());
        chunkInfo.setChunkSize(chunk.getLength());
        chunkInfo.setStart(chunk.getStart());
        return chunkInfo;
    }

    /**
     * addTime, errorType, lastChunkSize, speed and the chunk list are not passed on to the new
     * task. Chunks are rebuilt separately with toChunk.
     */
    public static DownloadTask toTask(TaskInfo taskInfo) {
        // Some fields go into the request and the rest onto the built task; each step reads the
        // TaskInfo slot that toTaskInfo filled from it.
        return DownloadTaskFactory.create(new com.veltevio.gpgame.engine.config.TaskInfo()
                .setMd5(taskInfo.getTaskUrl())
                .setSavePath(taskInfo.getTaskPath())
                .setUrl(taskInfo.getTaskId())
                .setPriority(taskInfo.getPriority())
                .setName(taskInfo.getFileMD5())
                .setResumable(taskInfo.isCheckMD5())
                .setTotalSize(taskInfo.getStartTime())
                .setDownloaded(taskInfo.getTaskSize())
                .setLimit(taskInfo.getTaskMaxSpeed())
                .setThreads(taskInfo.getChunkNumber())
                .setRetries(taskInfo.getChunkThreadNumber())
                .setResumable(taskInfo.isCheckMD5())
                .setOffset(taskInfo.getStopTime())
                .setPaused(taskInfo.isSingleThread()))
                .setLength(taskInfo.getChunkSize())
                .setTaskKey(taskInfo.getStopFileMD5())
                .setStatus(taskInfo.getState())
                .setDownloadedBytes(taskInfo.getFinishSize());
    }

    public static DownloadChunk toChunk(ChunkInfo chunkInfo, DownloadTask task, ChunkListener listener) {
        // The save path and MD5 come from the task's request, not from the ChunkInfo, so a chunk
        // can only be rebuilt together with the task it belongs to. After creation, the saved
        // finished size and state are set on the chunk, and start is set again to the same value
        // given to the factory.
        DownloadChunk chunk = ChunkFactory.createChunk(task.getRequest().getSavePath(), chunkInfo.getStart(), chunkInfo.getEnd(),
                task.getRequest().getMd5(), chunkInfo.getChunkId(), listener, task);
        chunk.setDownloaded(chunkInfo.getFinishSize());
        chunk.setState(chunkInfo.getChunkState());
        chunk.setStart(chunkInfo.getStart());
        return chunk;
    }

}
