/*
 * Runs as an Android Service that keeps the download progress notification current.
 * startNotifyService and stopNotifyService send it intents: a start registers the service with
 * GPDownloadNotifyManager and the download event bus and handles a synthetic event, while a stop
 * tears both down and ends the service. Result events that change the task count are routed to the
 * manager; 500 ms later the main thread shows the summary, or the single-task view with a per-task
 * progress listener, or stops the service when no task is left.
 */
package com.veltevio.gpgame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download.event.ResponseListener;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download2.DownloadEventBus;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.xxlib.utils.common.Logger;

import rx.functions.Action0;

import java.util.concurrent.TimeUnit;

/**
 * 后台通知栏服务
 */
public class GPDownloadService extends Service implements ResultListener, ResponseListener
{

    /**
     * Task id from the last start intent; the summary view uses it to choose its timestamp.
     */
    private String taskId = "";
    /**
     * Task count when the last event was handled; starts at -1 so the first event with a main task
     * is always processed.
     */
    private int lastTaskCount = -1;


    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            boolean isBorn = false;
            try
            {
                // Defaults to true when the extra is missing; if reading the extras throws, isBorn
                // stays false and the service shuts down.
                isBorn = intent.getBooleanExtra("DOWNLOAD_NOTIFICATION_IS_BORN", true);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }


            if (!isBorn)
            {

                // Reverses the start path: removes the foreground notification, stops, unregisters
                // both listener kinds and clears the manager's service reference.
                stopForeground(true);

                try
                {
                    stopSelf();
                }
                catch (Exception e)
                {
                    Logger.logError("GPDownloadService", e);
                }


                GPDownloadNotifyManager.getInstance().dismissDownloadingNotification();
                DownloadEventBus.getInstance().removeListener(this);
                DownloadEventBus.getInstance().removeListenerFromAll((ResponseListener) this);
                GPDownloadNotifyManager.getInstance().setService(null);
            }
            else
            {

                taskId = intent.getStringExtra("DOWNLOAD_NOTIFICATION_TASK_ID");

                GPDownloadNotifyManager.getInstance().setService(this);

                DownloadEventBus.getInstance().addListener((ResultListener) this);


                // Synthetic index-7 event so the notification appears without waiting for a real
                // one; it is still dropped when the count equals lastTaskCount or the group has no
                // main task.
                TaskGroup event = TaskConverter.toTaskGroup(7, DownloadManager2.getInstance(), DownloadManager2.getInstance().findTask(taskId));
                onResult(event);


            }
        }
        // The system won't recreate the service after killing it; a new start intent is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onResult(TaskGroup e)
    {
        // Handles an event only when the task count differs from the last handled one, e.g. counts
        // 2, 2, 3 process the first and third; progress updates arrive through onTaskChanged
        // instead.
        if (lastTaskCount == DownloadManager2.getInstance().getTaskCount() || e.getMainTask() == null)
        {
            return;
        }
        else
        {
            lastTaskCount = DownloadManager2.getInstance().getTaskCount();
        }

        // Index 3 drops cached game info, 7 or 4 load it into the cache, 1 posts the status-1
        // notification and 6 the finished one; other indexes still update lastTaskCount but do
        // nothing else.
        if (e.getIndex() == 7 || e.getIndex() == 4 || e.getIndex() == 3)
        {
            if (e.getIndex() == 3)
            {
                GPDownloadNotifyManager.getInstance().removeInfo(e.getMainTask().getTaskId());
            }
            else
            {
                GPDownloadNotifyManager.getInstance().getDownloadInfo(e.getMainTask().getTaskId());
            }

            showNotificationDelayed();

        }
        else if (e.getIndex() == 1)
        {
            GPDownloadNotifyManager.getInstance().showStopNotification(e.getMainTask());
            showNotificationDelayed();

        }
        else if (e.getIndex() == 6)
        {
            GPDownloadNotifyManager.getInstance().showFinishNotification(e.getMainTask());
            showNotificationDelayed();

        }
    }

    /**
     * Runs 500 ms later on the main thread and reads the task count then, not at event time.
     */
    private void showNotificationDelayed()
    {
        rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Action0()
        {
            @Override
            public void call()
            {
                if (DownloadManager2.getInstance().getTaskCount() > 1)
                {
                    GPDownloadNotifyManager.getInstance().showDownloadingNotification(DownloadManager2.getInstance(), taskId);
                }
                else if (DownloadManager2.getInstance().getTaskCount() == 1)
                {
                    DownloadTask task = DownloadManager2.getInstance().getFirstDownloading();

                    if (task != null)
                    {
                        // Removes progress subscriptions from all tasks before adding one for this
                        // URL, so only this task's changes reach onTaskChanged.
                        DownloadEventBus.getInstance().removeListenerFromAll((ResponseListener) GPDownloadService.this);
                        DownloadEventBus.getInstance().addTaskListener(task.getRequest().getUrl(), GPDownloadService.this);

                        TaskInfo downloadTask = TaskConverter.toTaskInfo(DownloadManager2.getInstance().findTask(task.getRequest().getUrl()));
                        GPDownloadNotifyManager.getInstance().refreshDownloadingNotification(downloadTask, true);
                        onTaskChanged(downloadTask);
                    }
                }
                else
                {
                    stopNotifyService(GPDownloadService.this);
                }
            }
        }, 500, TimeUnit.MILLISECONDS);
    }


    @Override
    public void onTaskChanged(TaskInfo task)
    {
        // Only the single-task view shows progress; with several tasks the summary stays
        // unchanged.
        if (DownloadManager2.getInstance().getTaskCount() == 1)
        {
            GPDownloadNotifyManager.getInstance().refreshDownloadingNotification(task, false);
        }
    }

    /**
     * Stops through an intent rather than stopSelf, so teardown runs in onStartCommand;
     * startService failures are only printed.
     */
    public static void stopNotifyService(Context context)
    {
        Intent service = new Intent(context, GPDownloadService.class);
        service.putExtra("DOWNLOAD_NOTIFICATION_IS_BORN", false);

        try
        {
            context.startService(service);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each call hands the task id to onStartCommand, which replaces the stored one.
     */
    public static void startNotifyService(Context context, String taskId)
    {
        Intent service = new Intent(context, GPDownloadService.class);
        service.putExtra("DOWNLOAD_NOTIFICATION_IS_BORN", true);
        service.putExtra("DOWNLOAD_NOTIFICATION_TASK_ID", taskId);

        try
        {
            context.startService(service);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
