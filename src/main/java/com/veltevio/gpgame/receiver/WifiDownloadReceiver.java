/*
 * Runs a nightly automatic update of games, driven by three alarm actions: ACTION_START near 3:00,
 * ACTION_STOP near 6:00, and ACTION_TRY_START, which is set when an alarm fires while the device
 * is not on Wi-Fi. Every action is ignored unless the "is_no_netdata_updata" preference is true.
 * The games to act on come from a file cache if it is under 12 hours old. Otherwise they come from
 * PackageStateManager's primary items, which are fetched from the network first if that cache is
 * empty. Starting downloads each listed game that has a package name, and stopping pauses that
 * game's automatic downloads. scheduleAlarms and cancelAlarms manage the two daily alarms.
 */
package com.veltevio.gpgame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.download.db.DownloadDao;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.engine.account.NetworkReachabilityManager;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.utils.AlarmHelper;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class WifiDownloadReceiver extends BroadcastReceiver {

    /**
     * Null means the need-update list is taken from PackageStateManager's cache.
     */
    private ArrayList<GameInfo> cachedUpdateGames;

    /**
     * Static, so it is shared by receiver instances and only one package refresh is in flight at a
     * time. Each callback resets it.
     */
    private static boolean initializing = false;

    @Override
    public void onReceive(Context context, Intent in) {
        final String action = in.getAction();
        Logger.d("WifiDownloadReceiver", "onReceive==>" + action);
        Logger.d("WifiDownloadReceiver", "sp==>" + PrefsUtils.getBoolean("is_no_netdata_updata", false));
        //只用是否开启wifi自动更新
        if (PrefsUtils.getBoolean("is_no_netdata_updata", false)) {
            ArrayList<Long> timestamps = new ArrayList<>();
            // The loader fills timestamps. 43200000 ms is 12 hours, so a file stamped 11 hours ago
            // is used and one stamped 13 hours ago is not.
            ArrayList<GameInfo> cachedList = GPGameDownloadInfo.loadNeedUpdateGamesFromFile(AppConfig.cacheDir + "NeedUpdateGames.v2list", timestamps);
            if (System.currentTimeMillis() - timestamps.get(0) < 43200000L) { // 12小时
                cachedUpdateGames = cachedList;
            } else {
                cachedUpdateGames = null;
            }
            // With a 15-minute margin around hour 6, a stop is accepted from 5:45 up to just
            // before 7:15.
            if (ACTION_STOP.equals(action)) {
                // 只接受整点发生的停止请求
                if (isNearHour(6, 900000L)) // 15分钟
                {
                    stopUpdateGames();
                }
            } else {
                // Off Wi-Fi, a retry is set 15 minutes later, but only if that time falls in hours
                // 3 to 5. For example, 2:50 sets a try for 3:05, while 5:50 gives 6:05 and sets
                // nothing. A try that also finds no Wi-Fi schedules the next one the same way.
                if (!NetworkReachabilityManager.getInstance(context).isWifi()) {
                    Logger.d("WifiDownloadReceiver", "not wifi");

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    cal.add(Calendar.MINUTE, 15);
                    if (cal.get(Calendar.HOUR_OF_DAY) < 3 || cal.get(Calendar.HOUR_OF_DAY) > 5) {
                        return;
                    }
                    Logger.d("WifiDownloadReceiver", "set alarm to try");
                    AlarmHelper.setAlarm(context, WifiDownloadReceiver.class, cal, ACTION_TRY_START);
                } else {
                    // When the primary-items cache is already filled, it is used directly. When it
                    // is empty, it is refreshed first, and the action runs from the success
                    // callback.
                    if (cachedUpdateGames == null) {
                        // An empty store is refreshed from the network before acting; a non-empty
                        // store is acted on directly.
                        if (PackageStateManager.getInstance().getCache().getPrimaryItems().isEmpty()) {
                            if (!initializing) {
                                Logger.d("WifiDownloadReceiver", "isInit false");
                                initializing = true;
                                PackageStateManager.getInstance().refreshPackages(new RequestCallback() {

                                    // Counts retries per callback object. The first request plus 3
                                    // retries gives at most 4 requests, and after that the action
                                    // is dropped.
                                    private int retryCount = 0;

                                    @Override
                                    public void onSuccess(ProtoResult response) {
                                        Logger.d("WifiDownloadReceiver", "requestPackage succ");
                                        initializing = false;
                                        handleAction(action);
                                    }

                                    @Override
                                    public void onError(ProtoResult errorMsg) {
                                        initializing = false;
                                        if (retryCount < 3) {
                                            Logger.d("WifiDownloadReceiver", "requestPackage trying");
                                            ++retryCount;
                                            initializing = true;
                                            PackageStateManager.getInstance().refreshPackages(this);
                                        } else {
                                            Logger.d("WifiDownloadReceiver", "requestPackage all fail");
                                        }
                                    }
                                });
                            }
                        } else {
                            Logger.d("WifiDownloadReceiver", "isInit true");
                            handleAction(action);
                        }
                    } else {
                        Logger.d("WifiDownloadReceiver", "isInit true");
                        handleAction(action);
                    }
                }
            }
        }
    }

    /**
     * ACTION_START is accepted only near 3:00. With the 15-minute margin, that means from 2:45 up
     * to just before 4:15. ACTION_TRY_START skips this check because onReceive already limited its
     * alarm to hours 3 to 5. Any other action is ignored.
     */
    private void handleAction(String action) {
        if (ACTION_START.equals(action)) {
            // 只接受整点发生的开始请求
            if (isNearHour(3, 900000L)) // 15分钟
            {
                startUpdateGames();
            }
        } else if (ACTION_TRY_START.equals(action)) {
            startUpdateGames();
        }
    }

    /**
     * Returns true when now minus the offset or now plus the offset falls in the given hour. For
     * hour 3 and 15 minutes, 4:14 passes (3:59), while 4:15 fails (4:00 and 4:30).
     */
    private static boolean isNearHour(int hour, long offsetMilli) {
        long nowMilli = System.currentTimeMillis();
        Calendar calBefore = Calendar.getInstance();
        Calendar calAfter = Calendar.getInstance();
        calBefore.setTimeInMillis(nowMilli - offsetMilli);
        calAfter.setTimeInMillis(nowMilli + offsetMilli);
        if (calBefore.get(Calendar.HOUR_OF_DAY) == hour || calAfter.get(Calendar.HOUR_OF_DAY) == hour) {
            return true;
        }
        return false;
    }

    /**
     * The start alarm is set to 3:00 plus a random 0 to 4 minutes and 0 to 59 seconds, seeded by
     * the current time. The stop alarm is set to exactly 6:00:00. Both alarms, like cancelAlarms,
     * store the current time under LAST_TIME_COUNT_DOWNLOAD_AND_UPDATE_MILLI.
     */
    public static void scheduleAlarms(Context context) {
        Random randomClient = new Random(System.currentTimeMillis());
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, 3);
        startCal.set(Calendar.MINUTE, randomClient.nextInt(5));
        startCal.set(Calendar.SECOND, randomClient.nextInt(60));
        startCal.set(Calendar.MILLISECOND, 0);
        AlarmHelper.setDailyAlarm(context, WifiDownloadReceiver.class, startCal, ACTION_START);

        Calendar stopCal = Calendar.getInstance();
        stopCal.set(Calendar.HOUR_OF_DAY, 6);
        stopCal.set(Calendar.MINUTE, 0);
        stopCal.set(Calendar.SECOND, 0);
        stopCal.set(Calendar.MILLISECOND, 0);
        AlarmHelper.setDailyAlarm(context, WifiDownloadReceiver.class, stopCal, ACTION_STOP);

        PrefsUtils.putLong("LAST_TIME_COUNT_DOWNLOAD_AND_UPDATE_MILLI", System.currentTimeMillis());
    }

    public static void cancelAlarms(Context context) {
        AlarmHelper.cancelAlarm(context, WifiDownloadReceiver.class, ACTION_START);
        AlarmHelper.cancelAlarm(context, WifiDownloadReceiver.class, ACTION_STOP);

        PrefsUtils.putLong("LAST_TIME_COUNT_DOWNLOAD_AND_UPDATE_MILLI", System.currentTimeMillis());
    }

    /**
     * Uses the same source as the stop path: the file cache when it was fresh in onReceive, else
     * the primary items. Entries with an empty package name are skipped, but the logged count
     * includes them.
     */
    public void startUpdateGames() {
        ArrayList<GameInfo> needGames = null;
        if (cachedUpdateGames != null) {
            needGames = cachedUpdateGames;
            Logger.d("WifiDownloadReceiver", "use cached");
        } else {
            needGames = PackageStateManager.getInstance().getCache().getPrimaryItems();
        }

        for (GameInfo info : needGames) {
            if (StringUtils.isNotEmpty(GameInfoUtils.getPkg(info))) {
                DownloadHelper.startDownload(info, true);
            }
        }
        Logger.d("WifiDownloadReceiver", "startUpdateGames==>" + needGames.size());
    }

    /**
     * A task is matched to a listed game by the appId parsed from its stored info. It is paused
     * only if that info is flagged automatic and the task status is not 6. Tasks with no info or
     * unparsable data are skipped, and the inner loop stops at the first match.
     */
    public void stopUpdateGames() {
        final ArrayList<DownloadTask> list = new ArrayList<>(DownloadManager2.getInstance().getTasks());
        int count = 0;
        ArrayList<GameInfo> needInfos = cachedUpdateGames;
        if (cachedUpdateGames == null) {
            needInfos = PackageStateManager.getInstance().getCache().getPrimaryItems();
        }
        for (final DownloadTask t : list) {
            GPGameDownloadInfo xs = GPGameDownloadInfo.initXxSoftDataFromFile(t.getRequest().getUrl());
            if (xs != null) {
                GameInfo appInfo = null;
                try {
                    appInfo = GameInfo.parseFrom(xs.mXxSoftData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (appInfo != null) {
                    for (GameInfo app : needInfos) {
                        if (appInfo.getAppId() == app.getAppId()) {
                            if (xs.mIsAuto) {
                                if (t.getStatus() != 6) {
                                    DownloadHelper.pauseTask(t.getRequest().getUrl(), false);
                                    ++count;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        Logger.d("WifiDownloadReceiver", "stopUpdateGames==>" + count);
    }

    /**
     * Counts stored tasks flagged automatic whose finish time lies between milliseconds and now,
     * and whose finish hour lies between start's hour and end's hour inclusive. With start 3 and
     * end 6, a finish at 6:40 counts and one at 7:00 does not. If the database query fails, the
     * list is empty and the result is 0.
     */
    public static int countFinishedAutoTasks(Context context, Calendar start, Calendar end, long milliseconds) {
        int count = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒",Locale.ENGLISH);
        DownloadDao store = new DownloadDao(context);
        ArrayList<TaskInfo> tasks = null;
        Calendar cal = Calendar.getInstance();
        try {
            tasks = store.queryAllTasks();
        } catch (Throwable e) {
            e.printStackTrace();
            tasks = new ArrayList<>();
        }
        for (TaskInfo task : tasks) {
            GPGameDownloadInfo info = GPGameDownloadInfo.initXxSoftDataFromFile(task.getTaskId());
            if (info != null) {
                Logger.d("WifiDownloadReceiver", "afterTimeMilli==>" + df.format(new Date(milliseconds)));
                Logger.d("WifiDownloadReceiver", "mFinishTimeMili==>" + info.mFinishTimeMili + "==>" + df.format(new Date(info.mFinishTimeMili)));
                cal.setTimeInMillis(info.mFinishTimeMili);
                if (info.mFinishTimeMili >= milliseconds && info.mFinishTimeMili <= System.currentTimeMillis()
                        && info.mIsAuto) {
                    if (cal.get(Calendar.HOUR_OF_DAY) >= start.get(Calendar.HOUR_OF_DAY) &&
                            cal.get(Calendar.HOUR_OF_DAY) <= end.get(Calendar.HOUR_OF_DAY)) {
                        ++count;
                    }
                }
            }
        }
        return count;
    }

    /**
     * These strings are both the alarm actions set by scheduleAlarms and onReceive and the values
     * compared against the incoming intent.
     */
    private static final String ACTION_START = "com.veltevio.gpgame.receiver.WifiDownloadReceiver.ACTION_START";

    private static final String ACTION_STOP = "com.veltevio.gpgame.receiver.WifiDownloadReceiver.ACTION_STOP";

    private static final String ACTION_TRY_START = "com.veltevio.gpgame.receiver.WifiDownloadReceiver.ACTION_TRY_START";

}
