/*
 * Drives the app's download notifications: a foreground progress notification owned by a Service,
 * one shared notification for tasks with status 1, and one notification per finished task. A
 * download service hands itself in through setService and then calls the show, refresh and dismiss
 * methods as download events arrive; without a service the foreground methods do nothing. Game
 * details come from getDownloadInfo, which caches what it reads per key. Taps on any of these
 * notifications are broadcast to NotificationClickReceiver, which opens the download screen or
 * starts an install, and ids of finished-task notifications are kept in notifyIdMap so they can be
 * cancelled later.
 */
package com.veltevio.gpgame.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.DownloadMainActivity;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.common.FileSizeUtil;
import com.xxlib.utils.common.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GPDownloadNotifyManager
{
    /**
     * Handles the broadcasts sent when a notification is tapped, choosing the action from the
     * click-type extra; a missing extra reads as 0, which matches no case, so nothing happens.
     */
    public static class NotificationClickReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            switch (intent.getIntExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 0))
            {
                case NOTIFIICATION_CLICK_TYPE_DOWNLOADING:
                {
                    Intent mainIntent = new Intent(AppContext.getContext(), DownloadMainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(mainIntent);
                    // Each click type reports its own event code after opening the screen.
                    DataReportUtil.reportEvent(1050);
                }
                    break;
                case NOTIFIICATION_CLICK_TYPE_STOP:
                {
                    Intent mainIntent = new Intent(AppContext.getContext(), DownloadMainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(mainIntent);
                    DataReportUtil.reportEvent(1051);
                }
                    break;
                case NOTIFIICATION_CLICK_TYPE_FINISH:
                {
                    // Finish clicks carry the task id; when it is absent or empty the tap is
                    // ignored and nothing is reported.
                    if (intent.hasExtra("INTENT_KEY_INSTALL_TASK_ID")
                            && !StringUtils.isEmpty(intent.getStringExtra("INTENT_KEY_INSTALL_TASK_ID")))
                    {
                        String taskId = intent.getStringExtra("INTENT_KEY_INSTALL_TASK_ID");
                        // The converted task can be null when the download manager no longer has
                        // this id, and then no install starts.
                        TaskInfo task = TaskConverter.toTaskInfo(DownloadManager2.getInstance().findTask(taskId));

                        // Skips the install while the installer already has this task installing,
                        // preparing or unzipping, so repeated taps don't start a second run.
                        if (task != null && !InstallManager.getInstance().isInstalling(taskId)
                                && !InstallManager.getInstance().isPreparing(taskId)
                                && !InstallManager.getInstance().isUnzipping(taskId)
                                )
                        {
                            InstallManager.getInstance().install(task, true, true, false);
                        }

                        // Reported for every tap that has a task id, whether or not an install was
                        // started.
                        DataReportUtil.reportEvent(1052);
                    }

                }
                break;
            }
        }
    }

    /**
     * Fixed id for the foreground progress notification; the same value is the request code of its
     * click PendingIntent.
     */
    public static final int NOTIFICATION_ID_DOWNLOADING = 1992;

    /**
     * One id shared by all status-1 tasks, so a single notification summarises them; the same
     * value is used as its PendingIntent request code.
     */
    public static final int NOTIFICATION_ID_NO_NETWORK = 1991;


    /**
     * Click types carried in the broadcast extra; each one maps to a case in
     * NotificationClickReceiver.
     */
    public static final int NOTIFIICATION_CLICK_TYPE_DOWNLOADING = 0x00000001;
    public static final int NOTIFIICATION_CLICK_TYPE_STOP = 0x00000002;
    public static final int NOTIFIICATION_CLICK_TYPE_FINISH = 0x00000003;


    private static GPDownloadNotifyManager instance = null;
    /**
     * When true, the next status-1 notification shows the auto-start text instead of the
     * click-to-check text.
     */
    private boolean autoStart = false;

    private Context context;

    private NotificationCompat.Builder stopBuilder; /* 任务停止builder */
    private NotificationCompat.Builder downloadingBuilder; /* 任务下载中builder */
    private HashMap<String, GPGameDownloadInfo> infoCache; /* 缓存的游戏下载信息 */

    private NotificationManager notificationManager;

    /**
     * Key to notification id of a finished-download notification; seeded at construction keyed by
     * request URL, filled by showFinishNotification keyed by task id, and emptied per entry by
     * dismissFinishNotification.
     */
    private HashMap<String, Integer> notifyIdMap;

    /**
     * Foreground owner of the progress notification; while null, showDownloadingNotification and
     * refreshDownloadingNotification do nothing.
     */
    private Service service;


    /**
     * 获得单例的下载通知管理实例
     */
    public static GPDownloadNotifyManager getInstance()
    {
        // Double-checked locking: the lock is taken only while no instance exists, and the field
        // is re-read inside it so two racing callers still build one manager.
        GPDownloadNotifyManager inst = instance;
        if (inst == null)
        {
            synchronized (GPDownloadNotifyManager.class)
            {
                inst = instance;

                if (inst == null)
                {
                    inst = new GPDownloadNotifyManager();
                    instance = inst;
                }
            }
        }

        return instance;
    }

    /**
     * Called with the running service when it starts and with null when it stops.
     */
    public void setService(Service service)
    {
        this.service = service;
    }

    /**
     * Needs AppContext to be ready; builds both reusable builders once and seeds notifyIdMap from
     * the tasks the download manager holds at that moment.
     */
    private GPDownloadNotifyManager()
    {
        this.context = AppContext.getContext();
        infoCache = new HashMap<String, GPGameDownloadInfo>();
        notifyIdMap = new HashMap<String, Integer>();
        notificationManager = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);

        initDownloadingBuilder();
        initStopBuilder();
        loadNotifyIds();
    }


    /**
     * The progress builder is reused for every update, so only the fields set on each call change;
     * it stays ongoing so the user can't swipe it away.
     */
    private void initDownloadingBuilder()
    {
        downloadingBuilder = new NotificationCompat.Builder(context);
        downloadingBuilder.setSmallIcon(R.drawable.ic_stat_ic_notication_logo);
        downloadingBuilder.setAutoCancel(false);
        downloadingBuilder.setOngoing(true);

        // If the launcher drawable isn't a BitmapDrawable the cast throws, and the notification
        // simply has no large icon.
        try
        {
            Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
            downloadingBuilder.setLargeIcon(bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", NOTIFIICATION_CLICK_TYPE_DOWNLOADING);
        if (Build.VERSION.SDK_INT >= 19)
        {
            intent.setFlags(872415232);
        }

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request code, so the
        // extras always match the intent built here.
        PendingIntent pd = PendingIntent.getBroadcast(context, 1992, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        downloadingBuilder.setContentIntent(pd);
    }

    /**
     * Builder for the status-1 summary; it is not ongoing, so the user can dismiss it, and
     * postStopNotification resets its text, title and time on every rebuild.
     */
    private void initStopBuilder()
    {
        stopBuilder = new NotificationCompat.Builder(context);
        stopBuilder.setSmallIcon(R.drawable.ic_stat_ic_notication_logo);
        stopBuilder.setAutoCancel(false);
        stopBuilder.setContentText(context.getResources().getString(R.string.gp_game_notification_click_to_check));
        stopBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        stopBuilder.setOngoing(false);

        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        stopBuilder.setLargeIcon(bitmap);

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", NOTIFIICATION_CLICK_TYPE_STOP);

        if (Build.VERSION.SDK_INT >= 19)
        {
            intent.setFlags(872415232);
        }

        PendingIntent pd = PendingIntent.getBroadcast(context, 1991, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        stopBuilder.setContentIntent(pd);
    }


    /**
     * 初始化完成下载的notify id
     */
    private void loadNotifyIds()
    {
        // Derives an id per task with the same scheme as showFinishNotification, but from the
        // request URL.
        for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++)
        {
            DownloadTask task = DownloadManager2.getInstance().getTasks().get(i);
            int downloadId = 0;
            try
            {
                long generateId = FileSizeUtil.getFileSize(task.getRequest().getUrl());
                // Divides by 10 until the value fits an int, e.g. 5,000,000,000 becomes
                // 500,000,000; an IOException leaves the id at 0.
                while (generateId > Integer.MAX_VALUE)
                {
                    generateId = generateId / 10;
                }

                downloadId = (int) (generateId);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            notifyIdMap.put(task.getRequest().getUrl(), downloadId);
        }
    }


    /**
     * 解除下载中的notify
     */
    public void dismissDownloadingNotification()
    {
        Logger.log("GPDownloadNotifyManager", "dismissDownloadingNotification");
        notificationManager.cancel(NOTIFICATION_ID_DOWNLOADING);
    }


    /**
     * 显示下载中状态的通知
     */
    public void showDownloadingNotification(DownloadManager2 manager, String mShowTaskId)
    {
        Logger.log("GPDownloadNotifyManager", "showDownloadingNotification:" + manager.getTaskCount());

        // Multi-task summary: the title starts with the total task count and the text is a fixed
        // list prompt.
        if (service != null)
        {
            long downloadSize = 0;
            ArrayList<DownloadTask> downloadTasks = DownloadManager2.getInstance().getTasks();


            // downloadSize holds a creation time, used only as the notification's when: the
            // requested task's, or the last listed task's when that id isn't found.
            if (DownloadManager2.getInstance().findTask(mShowTaskId) != null)
            {
                downloadSize = DownloadManager2.getInstance().findTask(mShowTaskId).getRequest().getCreateTime();
            }
            else
            {
                downloadSize = downloadTasks.get(downloadTasks.size() - 1).getRequest().getCreateTime();
            }


            downloadingBuilder.setWhen(downloadSize);
            downloadingBuilder.setContentTitle(DownloadManager2.getInstance().getTaskCount() + context.getResources().getString(R.string.gp_game_notification_download_size));
            downloadingBuilder.setContentText(context.getResources().getString(R.string.gp_game_notification_download_list));
            // Clears the percentage left by the single-task view, since the builder is shared
            // between both views.
            downloadingBuilder.setContentInfo("");

            // startForeground with the same id replaces the shown notification and keeps the
            // service in the foreground.
            service.startForeground(NOTIFICATION_ID_DOWNLOADING, downloadingBuilder.build());

        }
    }

    /**
     * Time of the last accepted single-task update, used to throttle refreshes.
     */
    private long lastRefreshTime;

    public void refreshDownloadingNotification(TaskInfo task, boolean firstTime)
    {
        // Calls within 2000 ms of the previous accepted one are dropped, not queued.
        if (service != null && System.currentTimeMillis() - lastRefreshTime > 2000)
        {
            Logger.log("GPDownloadNotifyManager", "refreshDownloadingNotification:" + task.getTaskId());


            lastRefreshTime = System.currentTimeMillis();

            GPGameDownloadInfo info = this.getDownloadInfo(task.getTaskId());
            // Without cached or stored info, the title keeps whatever the shared builder held
            // before.
            if (info != null)
            {
                downloadingBuilder.setContentTitle(info.mTitleName + " " + context.getResources().getString(R.string.gp_game_notification_downloading));
            }


            downloadingBuilder.setWhen(task.getStartTime());

            // Text reads like 1.5M/10.0M; the progress is cut to an int before FormatUtil formats
            // it, so 45.7 shows as 45.
            String downLoadSize = formatSizeProgress(task.getFinishSize(), task.getTaskSize());
            String downloadProgress = FormatUtil.format((double) ((int) task.getProgress()));

            // Both strings are coloured over their full length with the standard blue colour
            // resource.
            SpannableString downloadSizeSpannableString = new SpannableString(downLoadSize);
            downloadSizeSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_v200_standard_color_blue)), 0,
                    downloadSizeSpannableString.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString progressSpannableString = new SpannableString(downloadProgress);
            progressSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_v200_standard_color_blue)), 0,
                    progressSpannableString.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            downloadingBuilder.setContentText(downloadSizeSpannableString);
            downloadingBuilder.setContentInfo(progressSpannableString);

            service.startForeground(NOTIFICATION_ID_DOWNLOADING, downloadingBuilder.build());
        }
    }


    /**
     * 解除停止状态的通知
     */
    public void dismissStopNotification(TaskInfo task)
    {
        Logger.log("GPDownloadNotifyManager", "dismissStopNotification:" + task.getTaskId());
        // Doesn't cancel directly; it recomputes the status-1 notification, which is cancelled
        // only when no status-1 task remains.
        postStopNotification();
    }

    /**
     * Starts a new thread per call that waits one second and then rebuilds or cancels the status-1
     * notification from the current task list. The lock on this manager makes rebuilds run one at
     * a time and is the same lock the info cache methods use.
     */
    private void postStopNotification()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                try
                {
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                synchronized (GPDownloadNotifyManager.this)
                {
                ArrayList<String> stopTaskIds = new ArrayList<String>();

                // Iterates over a copy of the task list and collects the request URLs of status-1
                // tasks, skipping duplicates.
                ArrayList<DownloadTask> taskClone = new ArrayList<DownloadTask>(DownloadManager2.getInstance().getTasks());
                for (int i = 0; i < taskClone.size(); i++)
                {
                    if (taskClone.get(i).getStatus() == 1
                            && !stopTaskIds.contains(taskClone.get(i).getRequest().getUrl()))
                    {
                        stopTaskIds.add(taskClone.get(i).getRequest().getUrl());
                    }
                }

                String stopRes = context.getResources().getString(R.string.gp_game_notification_stop_task);

                // The time shown is the latest offset among status-1 tasks, or now when there is
                // none.
                stopBuilder.setWhen(getLatestDownloadTime());

                if (autoStart)
                {
                    stopBuilder.setContentText(context.getResources().getString(R.string.gp_game_notification_wifi_auto_start_task));
                }
                else
                {
                    stopBuilder.setContentText(context.getResources().getString(R.string.gp_game_notification_click_to_check));
                }

                // Two or more tasks: the stop string is filled with the count and a task suffix.
                if (stopTaskIds.size() > 1)
                {
                    stopBuilder.setContentTitle(StringUtils.format(stopRes, new Object[]{stopTaskIds.size() + "个任务"}));
                    notificationManager.notify(NOTIFICATION_ID_NO_NETWORK, stopBuilder.build());
                }
                else if (stopTaskIds.size() == 1)
                {
                    // Exactly one task: the title is filled with its game name when info is found
                    // under its URL, otherwise it keeps its previous value.
                    GPGameDownloadInfo info = getDownloadInfo(stopTaskIds.get(0));
                    if (info != null)
                    {
                        stopBuilder.setContentTitle(StringUtils.format(stopRes, new Object[]{info.mTitleName}));
                    }
                    notificationManager.notify(NOTIFICATION_ID_NO_NETWORK, stopBuilder.build());
                }
                else if (stopTaskIds.size() <= 0)
                {
                    // No status-1 task left, so the shared notification is removed.
                    notificationManager.cancel(NOTIFICATION_ID_NO_NETWORK);
                }
                }
            }
        }.start();
    }


    /**
     * Like dismissStopNotification and refreshStopNotification, the task only goes to the log; the
     * notification is recomputed from all tasks.
     */
    public void showStopNotification(TaskInfo task)
    {
        Logger.log("GPDownloadNotifyManager", "showStopNotification:" + task.getTaskId());
        postStopNotification();
    }

    public void refreshStopNotification()
    {
        postStopNotification();
    }

    /**
     * Cancels only when an id was recorded for this task id, then drops the entry; an unknown id
     * does nothing.
     */
    public void dismissFinishNotification(TaskInfo task)
    {
        Logger.log("GPDownloadNotifyManager", "dismissFinishNotification:" + task.getTaskId());
        if (notifyIdMap.get(task.getTaskId()) != null)
        {
            notificationManager.cancel(notifyIdMap.get(task.getTaskId()));
        }
        notifyIdMap.remove(task.getTaskId());
    }

    /**
     * Each call builds a fresh builder, so several finished tasks can be shown at once as long as
     * their ids differ.
     */
    public void showFinishNotification(TaskInfo task)
    {
        NotificationCompat.Builder finishBuilder = new NotificationCompat.Builder(context);
        finishBuilder.setSmallIcon(R.drawable.ic_stat_ic_notication_logo);
        finishBuilder.setAutoCancel(false);
        finishBuilder.setContentText(context.getResources().getString(R.string.gp_game_notification_click_to_install));
        finishBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        finishBuilder.setOngoing(false);
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        finishBuilder.setLargeIcon(bitmap);

        Logger.log("GPDownloadNotifyManager", "showFinishNotification:" + task.getTaskId());

        GPGameDownloadInfo info = this.getDownloadInfo(task.getTaskId());
        if (info != null)
        {
            finishBuilder.setContentTitle(StringUtils.format(context.getResources().getString(R.string.gp_game_notification_finish), new Object[]{info.mTitleName}));
        }


        // Id derived as in loadNotifyIds but from the task id; on IOException it stays 0, and
        // tasks that end up with the same id replace each other's notification.
        int downloadId = 0;
        try
        {
            long generateId = FileSizeUtil.getFileSize(task.getTaskId());
            while (generateId > Integer.MAX_VALUE)
            {
                generateId = generateId / 10;
            }

            downloadId = (int) (generateId);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        notifyIdMap.put(task.getTaskId(), downloadId);

        finishBuilder.setWhen(System.currentTimeMillis());

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", NOTIFIICATION_CLICK_TYPE_FINISH);
        intent.putExtra("INTENT_KEY_INSTALL_TASK_ID", task.getTaskId());

        // The id doubles as request code, so each id gets its own PendingIntent carrying its own
        // task id extra.
        PendingIntent pd = PendingIntent.getBroadcast(context, downloadId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        finishBuilder.setContentIntent(pd);

        notificationManager.notify(downloadId, finishBuilder.build());

    }

    /**
     * Converts bytes to MB (1048576 per MB) and keeps one decimal by cutting the string, not
     * rounding: 1572864 of 10485760 gives 1.5M/10.0M, and 1667236 bytes (about 1.59 MB) also shows
     * as 1.5M.
     */
    private String formatSizeProgress(long current, long total)
    {
        double currentTemp = current / 1048576.0;
        double totalTemp = total / 1048576.0;
        String currentFormat = String.format(Locale.US, "%.6f", currentTemp);
        String currentName = currentFormat.substring(0, currentFormat.indexOf(".") + 2);

        String totalformat = String.valueOf(totalTemp);
        String totalName = totalformat.substring(0, totalformat.indexOf(".") + 2);

        return currentName + "M" + "/" + totalName + "M";
    }

    /**
     * 删除缓存数据
     */
    public synchronized void removeInfo(String taskId)
    {
        // Shares the manager's lock with getDownloadInfo and the rebuild in postStopNotification.
        try
        {
            infoCache.remove(taskId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Read-through cache: on a miss it loads from file and caches the result only when it has a
     * non-empty mTaskId; misses aren't cached, so the file is read again next time.
     */
    public synchronized GPGameDownloadInfo getDownloadInfo(String taskId)
    {
        GPGameDownloadInfo cacheInfo = infoCache.get(taskId);
        if (cacheInfo == null)
        {
            cacheInfo = GPGameDownloadInfo.initXxSoftDataFromFile(taskId);
            if (cacheInfo == null || StringUtils.isEmpty(cacheInfo.mTaskId))
            {
                return null;
            }
            else
            {
                //加入缓存
                infoCache.put(taskId, cacheInfo);
                return cacheInfo;
            }
        }
        else
        {
            return cacheInfo;
        }

    }

    public void resetStopNotification()
    {
        postStopNotification();
    }

    public void cancelStopNotification()
    {
        notificationManager.cancel(NOTIFICATION_ID_NO_NETWORK);
    }


    public GPDownloadNotifyManager setAutoStart(boolean autoStart)
    {
        this.autoStart = autoStart;
        return this;
    }

    /**
     * Largest request offset among status-1 tasks, falling back to the current time when none is
     * above 0; e.g. offsets 100 and 250 give 250.
     */
    private long getLatestDownloadTime()
    {
        long latestDownloadTime = 0;

        ArrayList<DownloadTask> taskClone = new ArrayList<DownloadTask>(DownloadManager2.getInstance().getTasks());

        for (int i = 0; i < taskClone.size(); i++)
        {
            DownloadTask task = taskClone.get(i);

            if (task.getStatus() == 1
                    && task.getRequest().getOffset() > latestDownloadTime)
            {
                latestDownloadTime = task.getRequest().getOffset();
            }
        }

        if (latestDownloadTime <= 0)
        {
            latestDownloadTime = System.currentTimeMillis();
        }

        return latestDownloadTime;
    }
}
