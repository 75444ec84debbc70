/*
 * Loads saved download records from the database in init, turns each into a DownloadTask, and gets
 * their status changes back through one shared TaskListener. After a change that touches ordering,
 * resortTasks rebuilds the running, waiting and idle lists from the full task list and caps the
 * running list at the configured maximum. Outside code hears of changes through
 * DownloadManager.publishChange codes, the configured EventHandler and a DownloadRecord posted on
 * the default EventBus. init must run first, since it creates the lists, database access and event
 * sender. pauseTask, stopTask and findTask run on the caller's thread, not the worker.
 */
package com.veltevio.gpgame.engine.download2;

import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.engine.config.AppHolder;
import com.veltevio.gpgame.engine.config.EngineConfig;
import com.veltevio.gpgame.engine.config.TaskInfo;
import com.veltevio.gpgame.engine.download.db.DatabaseManager;
import com.veltevio.gpgame.engine.download.db.DownloadDao;
import com.veltevio.gpgame.engine.download.db.DownloadDbHelper;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download.event.Engine;
import com.veltevio.gpgame.engine.download.event.EventHandler;
import com.veltevio.gpgame.engine.model.DownloadRecord;
import com.veltevio.gpgame.engine.task.listener.TaskListener;
import com.xxlib.utils.file.ImageCacheUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton engine that owns every download task and keeps it in one of three lists: running,
 * waiting or idle. Changes queued through submit, addAndStartTask, deleteTask and startTask run one
 * at a time, in call order, on a single worker thread.
 */
public class DownloadManager2 implements Engine {
    private static DownloadManager2 instance;
    private EngineConfig config;
    private ArrayList<DownloadTask> downloadingTasks;
    private ArrayList<DownloadTask> waitingTasks;
    private ArrayList<DownloadTask> idleTasks;
    private ArrayList<DownloadTask> tasks;
    private EventHandler eventSender;
    private DownloadDao infoStore;
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * One listener is shared by all tasks. Status 1, 3 and 6 trigger a resort, and 1, 4 and 6 are
     * also published through DownloadManager under the same code. Status 3 only resorts, and any
     * other status is ignored.
     */
    private TaskListener taskCallback = new TaskListener() {
        @Override
        public void onStatusChanged(DownloadTask task) {
            switch (task.getStatus()) {
                case 1:
                    DownloadManager2.this.resortTasks();
                    DownloadManager.getInstance().publishChange(1, DownloadManager2.this, task);
                    return;
                case 3:
                    DownloadManager2.this.resortTasks();
                    return;
                case 4:
                    DownloadManager.getInstance().publishChange(4, DownloadManager2.this, task);
                    return;
                case 6:
                    Logger.log("DOWNLOAD_STATE_DONE", "mTaskCallback IN FINISH ");
                    DownloadManager2.this.resortTasks();
                    DownloadManager.getInstance().publishChange(6, DownloadManager2.this, task);
                    return;
                default:
                    return;
            }
        }
    };
    private boolean testMode = false;

    /**
     * Recreates the single-thread executor if the field is null; each queued operation calls this
     * before execute.
     */
    private void ensureExecutor() {
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(1);
        }
    }

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    private DownloadManager2() {
    }

    @Override
    public void init(EngineConfig engineConfig) {
        this.config = engineConfig;
        // The event sender is stored before any task is built, since each restored task is given
        // it below.
        this.eventSender = engineConfig.getHandler();
        AppHolder.setApplication(this.config.getApplication());
        this.tasks = new ArrayList<>();
        this.downloadingTasks = new ArrayList<>();
        this.waitingTasks = new ArrayList<>();
        this.idleTasks = new ArrayList<>();
        DatabaseManager.initialize(DownloadDbHelper.getInstance(this.config.getApplication()));
        this.infoStore = new DownloadDao(AppHolder.getApplication());
        // Stored records use the model TaskInfo rather than the config TaskInfo imported above,
        // hence the full name.
        Iterator<com.veltevio.gpgame.engine.model.TaskInfo> it = this.infoStore.queryAllTasks().iterator();
        while (it.hasNext()) {
            com.veltevio.gpgame.engine.model.TaskInfo storedInfo = it.next();
            // Tasks that were running or waiting when the app stopped are restored as state 1
            if (storedInfo.getState() == 2 || storedInfo.getState() == 4) {
                // Besides the state change, these records get the current time as their stop time
                // and are marked metered-allowed; other records are converted as stored.
                storedInfo.setState(1);
                storedInfo.setStopTime(System.currentTimeMillis());
                this.tasks.add(TaskConverter.toTask(storedInfo).setMeteredAllowed(true).setEventSender(this.eventSender));
            } else {
                this.tasks.add(TaskConverter.toTask(storedInfo).setEventSender(this.eventSender));
            }
        }
        // The lists are built before any task starts, so a callback fired during restoreChunks finds them
        // already filled.
        resortTasks();
        Iterator<DownloadTask> it2 = this.tasks.iterator();
        while (it2.hasNext()) {
            DownloadTask task = it2.next();
            // The callback is attached before restoreChunks, so a status change raised while
            // restoring reaches taskCallback.
            task.setCallback(this.taskCallback);
            task.restoreChunks();
        }
    }

    @Override
    public String submit(final TaskInfo taskInfo) {
        ensureExecutor();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // If a task already holds this URL, nothing happens. Otherwise any file at the
                // save path is deleted first, so no old file is left there.
                if (DownloadManager2.this.findTask(taskInfo.getUrl()) == null) {
                    ImageCacheUtils.deleteFile(new File(taskInfo.getSavePath()));
                    DownloadTask newTask = DownloadTaskFactory.create(taskInfo).setCallback(DownloadManager2.this.taskCallback).setEventSender(DownloadManager2.this.eventSender);
                    // The task is added to the full list only; it joins running, waiting or idle
                    // at the next resort.
                    DownloadManager2.this.tasks.add(newTask);
                    EventBus.getDefault().post(new DownloadRecord());
                    DownloadManager.getInstance().publishChange(8, DownloadManager2.this, newTask);
                }
            }
        });
        // Returns an empty string at once, before the queued work runs, so the caller learns
        // nothing about duplicates.
        return "";
    }

    /**
     * Works like submit, but after adding the task it calls pauseTask on the new URL with
     * cancelled false, then publishes code 1 before posting the DownloadRecord. pauseTask does
     * nothing if the new task's status is 1.
     */
    public String addAndStartTask(final TaskInfo taskInfo) {
        ensureExecutor();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (DownloadManager2.this.findTask(taskInfo.getUrl()) == null) {
                    ImageCacheUtils.deleteFile(new File(taskInfo.getSavePath()));
                    DownloadTask newTask = DownloadTaskFactory.create(taskInfo).setCallback(DownloadManager2.this.taskCallback).setEventSender(DownloadManager2.this.eventSender);
                    DownloadManager2.this.tasks.add(newTask);
                    DownloadManager2.this.pauseTask(taskInfo.getUrl(), false);
                    DownloadManager.getInstance().publishChange(1, DownloadManager2.this, newTask);
                    EventBus.getDefault().post(new DownloadRecord());
                }
            }
        });
        return "";
    }

    @Override
    public boolean deleteTask(final String url) {
        ensureExecutor();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadTask task = DownloadManager2.this.findTask(url);
                if (task != null) {
                    // Cancels first, then removes the task from all four lists. resortTasks only
                    // adds from the full list, so without this it would keep a removed task in
                    // running or waiting.
                    task.cancel();
                    DownloadManager2.this.tasks.remove(task);
                    DownloadManager2.this.downloadingTasks.remove(task);
                    DownloadManager2.this.waitingTasks.remove(task);
                    DownloadManager2.this.idleTasks.remove(task);
                    DownloadManager2.this.resortTasks();
                    // Code 3 is published 200 ms later on the main thread, after onCancelled below
                    // has already been sent from the worker thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DownloadManager.getInstance().publishChange(3, DownloadManager2.this, task);
                        }
                    }, 200L);
                    if (DownloadManager2.this.eventSender != null) {
                        DownloadManager2.this.eventSender.onCancelled(new EventHandler.Message().setTask(task).setConfig(DownloadManager2.this.config));
                    }
                }
            }
        });
        // Always returns true, even for an unknown URL, because the lookup has not happened yet
        // when this returns.
        return true;
    }

    /**
     * Returns false for an unknown URL or a task with status 1, leaving that task untouched.
     * Otherwise it pauses the task and returns true whether or not an event sender is set. The
     * cancelled flag only travels in the onTaskPaused message.
     */
    public boolean pauseTask(String url, boolean cancelled) {
        DownloadTask task = findTask(url);
        if (task == null || task.getStatus() == 1) {
            return false;
        }
        task.pause();
        if (this.eventSender != null) {
            this.eventSender.onTaskPaused(new EventHandler.Message().setTask(task).setConfig(this.config).setCancelled(cancelled));
            return true;
        }
        return true;
    }

    public boolean startTask(final String url) {
        ensureExecutor();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadTask task = DownloadManager2.this.findTask(url);
                // A task already in the running list is left alone, so repeat calls publish
                // nothing.
                if (task != null && !DownloadManager2.this.downloadingTasks.contains(task)) {
                    task.getRequest().setTotalSize(System.currentTimeMillis());
                    // Decides waiting from the running count before the resort. With a maximum of
                    // 3 and 3 tasks running the task is set waiting; with 2 running it is not.
                    if (DownloadManager2.this.downloadingTasks.size() < DownloadManager2.this.config.getMaxThreads()) {
                        task.setWaiting(false);
                    } else {
                        task.setWaiting(true);
                    }
                    DownloadManager2.this.resortTasks();
                    DownloadManager.getInstance().publishChange(7, DownloadManager2.this, task);
                    if (DownloadManager2.this.eventSender != null) {
                        DownloadManager2.this.eventSender.onTaskStarted(new EventHandler.Message().setTask(task).setConfig(DownloadManager2.this.config));
                    }
                }
            }
        });
        // Always returns false, before the queued start runs.
        return false;
    }

    // Sorts tasks into lists by status, then lets at most the configured number run and makes the rest wait.
    private synchronized void resortTasks() {
        int i = 0;
        ArrayList<DownloadTask> arrayList = this.tasks;
        // Sorts the full list in place, so getTasks sees the new order too. The comparator is a
        // throwaway factory task built on an empty TaskInfo, and its compare ranks two tasks with
        // TaskInfo.compareByPriority on their requests.
        Collections.sort(arrayList, DownloadTaskFactory.create(new TaskInfo()));
        for (DownloadTask downloadTask : arrayList) {
            // Status 2 goes to running, 4 to waiting and anything else to idle. When a task
            // enters its list, it is removed from the other two.
            switch (downloadTask.getStatus()) {
                case 2:
                    if (!this.downloadingTasks.contains(downloadTask)) {
                        this.downloadingTasks.add(downloadTask);
                        this.waitingTasks.remove(downloadTask);
                        this.idleTasks.remove(downloadTask);
                        break;
                    } else {
                        break;
                    }
                case 4:
                    if (!this.waitingTasks.contains(downloadTask)) {
                        this.waitingTasks.add(downloadTask);
                        this.idleTasks.remove(downloadTask);
                        this.downloadingTasks.remove(downloadTask);
                        break;
                    } else {
                        break;
                    }
                default:
                    if (!this.idleTasks.contains(downloadTask)) {
                        this.idleTasks.add(downloadTask);
                        this.waitingTasks.remove(downloadTask);
                        this.downloadingTasks.remove(downloadTask);
                        break;
                    } else {
                        break;
                    }
            }
        }
        // Running and waiting tasks are merged and split again by sorted position: the first
        // getMaxThreads go to running, the rest to waiting. Example: with a maximum of 2 and three
        // tasks, positions 0 and 1 run and position 2 waits. Idle tasks take no part in this
        // split.
        ArrayList arrayList2 = new ArrayList();
        arrayList2.addAll(this.downloadingTasks);
        arrayList2.addAll(this.waitingTasks);
        this.downloadingTasks.clear();
        this.waitingTasks.clear();
        Collections.sort(arrayList2, DownloadTaskFactory.create(new TaskInfo()));
        int i2 = 0;
        // i trails i2, so this loop visits each merged task once, by index.
        while (i < arrayList2.size()) {
            DownloadTask downloadTask2 = (DownloadTask) arrayList2.get(i2);
            Logger.log("DownloadManager", "MAXTASK:" + this.config.getMaxThreads() + ", " + i2);
            if (i2 < this.config.getMaxThreads()) {
                // setWaiting is called only when the task's status does not already match its new
                // list, so a task at status 2 kept running, or at status 4 kept waiting, is not
                // told again.
                if (downloadTask2.getStatus() != 2) {
                    downloadTask2.setWaiting(false);
                }
                this.downloadingTasks.add(downloadTask2);
            } else {
                if (downloadTask2.getStatus() != 4) {
                    downloadTask2.setWaiting(true);
                }
                this.waitingTasks.add(downloadTask2);
            }
            i2++;
            i = i2;
        }
    }

    /**
     * A linear scan returns the first task whose request URL equals the argument, skipping null
     * entries. Any exception during the scan, such as a NullPointerException from a task with a
     * null URL, is printed, and the method then returns null as if nothing matched.
     */
    public DownloadTask findTask(String url) {
        try {
            int i = 0;
            while (true) {
                if (i >= this.tasks.size() || i >= this.tasks.size()) {
                    break;
                } else if (this.tasks.get(i) == null || !this.tasks.get(i).getRequest().getUrl().equals(url)) {
                    i++;
                } else {
                    return this.tasks.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the manager's own task list.
     * The list is created empty if init has not run.
     */
    public ArrayList<DownloadTask> getTasks() {
        if (this.tasks == null) {
            this.tasks = new ArrayList<>();
        }
        return this.tasks;
    }

    /**
     * Counts running plus waiting tasks, not idle ones. A list not yet created counts as 0.
     */
    public int getTaskCount() {
        return (this.downloadingTasks == null ? 0 : this.downloadingTasks.size()) + (this.waitingTasks == null ? 0 : this.waitingTasks.size());
    }

    /**
     * Returns the first running task in sorted order, or null when none runs. The list exists only
     * after init.
     */
    public DownloadTask getFirstDownloading() {
        if (this.downloadingTasks.size() > 0) {
            return this.downloadingTasks.get(0);
        }
        return null;
    }

    /**
     * Stops the task on the calling thread; no resort or publish happens here.
     */
    public void stopTask(String url) {
        DownloadTask task = findTask(url);
        if (task != null) {
            task.stop();
        }
    }

    /**
     * Only stores the flag; within this class only isTestMode reads it.
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return this.testMode;
    }
}
