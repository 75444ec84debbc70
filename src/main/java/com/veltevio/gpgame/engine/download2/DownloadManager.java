/*
 * Passes download progress to listeners and to storage as a process-wide singleton. publishChange
 * turns a task into a TaskGroup and queues both a status notification and a save on a ten-thread
 * pool. dispatch sends per-task changes: for status 2 they are throttled by URL, and for any other
 * status they are sent at once on the caller's thread. Queued jobs can run on different pool
 * threads, so the order in which they finish is not fixed.
 */
package com.veltevio.gpgame.engine.download2;

import com.veltevio.gpgame.engine.download.db.DownloadPersister;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.download.model.TaskResponse;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务管理
 */
public class DownloadManager {
    private static DownloadManager instance;
    private DownloadEventBus eventBus = DownloadEventBus.getInstance();
    private DownloadPersister persister = DownloadPersister.getInstance();
    /**
     * Shared by every queued notify and save job from both publishChange and dispatch; its ten
     * threads cap how many of them run at once.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Time in ms of the last save and the last notification, keyed by request URL and used only
     * for status 2.
     */
    private Hashtable<String, Long> persistTimes = new Hashtable<>();
    private Hashtable<String, Long> notifyTimes = new Hashtable<>();

    private DownloadManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (DownloadManager.instance == null) {
            DownloadManager.instance = new DownloadManager();
        }
        return DownloadManager.instance;
    }

    public TaskGroup publishChange(final int index, final DownloadManager2 engine, final DownloadTask task) {
        final TaskGroup group = TaskConverter.toTaskGroup(index, engine, task);
        this.dispatchResult(group);
        this.persistResult(group);
        // Returns the group before the queued notification and save have necessarily run.
        return group;
    }

    public TaskResponse dispatch(final DownloadTask task) {
        long now = System.currentTimeMillis();

        // 状态为2时限频：200ms内最多通知一次，10s内最多持久化一次
        if (task.getStatus() == 2) {
            // Tasks that share a URL share these limits. Example: the first status-2 call finds no
            // entry, compares against 0, and both notifies and saves; a call 150 ms later does
            // neither; a call at 250 ms notifies but does not save until 10 s have passed since
            // the last save.
            Long timeNotify = notifyTimes.get(task.getRequest().getUrl());
            Long timePersist = persistTimes.get(task.getRequest().getUrl());
            Long timeWaitForNotify = (timeNotify == null ? 0 : timeNotify);
            Long timeForPersist = (timePersist == null ? 0 : timePersist);
            if ((now - timeWaitForNotify) > 200) {
                // The time is recorded when the job is queued, not when it runs, so the 200 ms
                // window counts from submission.
                notifyTimes.put(task.getRequest().getUrl(), now);
                this.notifyHandlerAsync(task);
            }
            if ((now - timeForPersist) > 10000) {
                persistTimes.put(task.getRequest().getUrl(), now);
                this.persistTask(task);
            }
        } else {
            // 对于不需要持久化的状态，立刻通知
            sendToHandlerNow(task);
        }
        // A new TaskResponse is returned on every path, so the caller is not told whether anything
        // was throttled.
        return new TaskResponse();
    }

    private void persistTask(final DownloadTask task) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.persister.saveTask(TaskConverter.toTaskInfo(task));
            }
        });
    }

    private void notifyHandlerAsync(final DownloadTask task) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.eventBus.notifyTaskChanged(TaskConverter.toTaskInfo(task));
            }
        });
    }

    private void sendToHandler(DownloadTask task) {
        this.eventBus.notifyTaskChanged(TaskConverter.toTaskInfo(task));
    }

    private void dispatchResult(final TaskGroup group) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.eventBus.notifyStatusChanged(group);
            }
        });
    }

    /**
     * Converts the task and calls the event bus directly on the caller's thread; dispatch uses
     * this for every status other than 2, and those statuses are not saved there.
     */
    private void sendToHandlerNow(DownloadTask task) {
        this.eventBus.notifyTaskChanged(TaskConverter.toTaskInfo(task));
    }

    private void persistResult(final TaskGroup group) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadManager.this.persister.saveChange(group);
            }
        });
    }
}
