/*
 * Runs the app's start-up sequence in stages. initWhenApplication takes the Application and, in
 * the main process only, sets up context, storage paths, user and device info, the download
 * engine, version tracking, login listening, the payment SDK and cloud config, then queues a
 * delayed pass that resumes Wi-Fi downloads; crash reporting and statistics start in every
 * process. initWhenMainActivity and startDelayedRequests are the later stages tied to the main
 * activity, and the second waits five seconds on a background thread first. State is shared
 * through the public static version flags and through preference keys that mark first launch, the
 * last version, Wi-Fi-stopped tasks and reports already sent. Several steps catch and print
 * exceptions, so one failure does not stop start-up.
 */
package com.veltevio.gpgame.engine.account;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.veltevio.gpgame.EventBusIndex;
import com.veltevio.gpgame.config.DebugConfig;
import com.veltevio.gpgame.config.GlobalConfig;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.core.SplashManager;
import com.veltevio.gpgame.engine.download.GPGameDownloadHook;
import com.veltevio.gpgame.engine.config.EngineConfig;
import com.veltevio.gpgame.engine.config.TaskInfo;
import com.veltevio.gpgame.engine.download.event.Services;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.engine.post.db.PostDbManager;
import com.veltevio.gpgame.engine.subscribe.SubscribeManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.model.SortableName;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKInitArgs;
import com.veltevio.gpgame.module.pay.api.GPSDKLoginArgs;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.receiver.DownloadControllByNetReceiver;
import com.veltevio.gpgame.receiver.WifiDownloadReceiver;
import com.veltevio.gpgame.request.KeyValueRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.service.GPDownloadNotifyManager;
import com.veltevio.gpgame.service.GPDownloadService;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.SplashActivity;
import com.stat.agent.StatAgent;
import com.stat.agent.StatConfig;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.xxlib.utils.ApkUtils;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.LibInit;
import com.xxlib.utils.Md5Utils;
import com.xxlib.utils.StartupInit;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.VersionUtils;
import com.xxlib.utils.cloud.CloudSwitch;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.preference.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * All members are static, so the flags below are shared by every caller in the process.
 */
public class InitManager {

    /**
     * Set only in the main process, by initWhenApplication from hasVersionChanged; it stays false
     * in other processes and before that call.
     */
    public static boolean versionChanged = false;
    /**
     * Assigned from checkFirstLaunch before hasVersionChanged runs, so the version log line
     * written there already shows this launch's value.
     */
    public static boolean firstLaunch = false;
    /**
     * Both stay empty until hasVersionChanged reads them back from preferences; lastVersion is
     * empty on a fresh install because no earlier version was stored.
     */
    public static String currentVersion = "";
    public static String lastVersion = "";
    public static String pendingError = null;

    public static void initWhenApplication(Application application) {
        Logger.setLogOpen(false);
        long start = System.currentTimeMillis();
        Logger.log("InitManager", "initWhenApplication begin");
        // First, before any work below can reach EventBus.getDefault() (which would make this install throw).
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
        Logger.log("InitManager", "\u521d\u59cb\u5316\uff1a" + getCurrentProcessName(application));

        // Only the process whose name equals the package name gets the full setup; any other
        // process of the app goes straight to crash reporting and statistics.
        // getCurrentProcessName returns an empty string when it finds no match, and that also
        // skips the block.
        if (getCurrentProcessName(application).equals("com.veltevio.gpgame")) {
            Logger.log("InitManager", "\u521d\u59cb\u5316\uff1a\u4e3b\u8fdb\u7a0b");
            // The context must be set up first, because later steps (hasVersionChanged,
            // handleWifiStopTasks, registerPush) read AppContext.get().
            AppContext.init(application);
            StoragePaths.init(application);

            // User and device info are loaded before the payment login below, which reads the
            // username, uin, login key and nickname from UserInfoManager.
            UserInfoManager.initUserInfo(application);
            DeviceInfo.initDeviceInfo(application);
            ServerUrls.useTestServers(DebugConfig.isUrlTest);

            // Engine
            Services.getEngine().init(new EngineConfig().setApplication
                            (application).setMaxThreads(2)
                            .setDebug(true).setHandler(new GPGameDownloadHook())
            );

            // getInstance is called only to create the singleton at this point in start-up; its
            // return value is not used.
            InstallManager.getInstance();

            //Version
            firstLaunch = checkFirstLaunch();
            // Must follow checkFirstLaunch because hasVersionChanged logs firstLaunch. Both write
            // preferences, so each returns true only once per install or per version change.
            versionChanged = hasVersionChanged();

            PostDbManager.init(application);

            // Login
            registerLoginListener();

            // 联网状态广播
            initWifiDownloadReceiver(application);

            StartupInit.init();
            LibInit.init();

            // The notify service is started only when the download manager holds no tasks, and it
            // is passed an empty string.
            if (DownloadManager2.getInstance().getTaskCount() <= 0) {
                GPDownloadService.startNotifyService(application, "");
            }

            // 支付SDK
            GPApiFactory.createGPApi().setLogOpen(Logger.logOpen);
            // Payment SDK logging follows Logger.logOpen, which was switched off at the top of
            // this method; the SDK is initialised before the login call below uses it.
            GPApiFactory.createGPApi().initSdk(
                    new GPSDKInitArgs().setAppId("YOUR_APP_ID").setAppKey("YOUR_APP_KEY").setIsUrlTest(DebugConfig.isUrlTest).setProductId(109));

            // The stored long uin is narrowed with intValue before it is passed as the login uin;
            // the other fields come straight from the cached user info.
            GPApiFactory.createGPApi().login(new GPSDKLoginArgs().setUserName(UserInfoManager.getUserInfo().getUsername())
                    .setLoginUin(Long.valueOf(UserInfoManager.getUserInfo().getUin()).intValue()).setLoginKey(UserInfoManager.getUserInfo().getLoginKey()).
                            setNickName(UserInfoManager.getUserInfo().getNickName()));


            // Waits 1500 ms, plus splashDuration when that is non-zero. For example, a
            // splashDuration of 2000 gives about 3500 ms before the refresh. An interrupt cuts the
            // wait short, but the refresh and resume still run.
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                        if (SplashActivity.splashDuration != 0) {
                            Thread.sleep(SplashActivity.splashDuration);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 通知管理
                    GPDownloadNotifyManager.getInstance().resetStopNotification();
                    // Runs after resetStopNotification on the executor thread, not on the thread
                    // that called initWhenApplication.
                    handleWifiStopTasks();
                }
            });

            // Cloud config is fetched in its own background task, so start-up does not wait for
            // the network.
            loadCloudConfig();
        }
        // 初始化 CrashReport
        initCrashReport(application);
        // 初始化统计
        initStatistics(application);

        // The logged figure is the elapsed milliseconds of this method alone; the background tasks
        // queued above are not counted.
        Logger.log("InitManager", "initWhenApplication end: " +
                (System.currentTimeMillis() - start));
    }

    /**
     * Resumes downloads after start-up when on Wi-Fi and clears the Wi-Fi stop markers otherwise.
     * The task list is copied before sorting, so the manager's own list is not reordered. Tasks
     * are then visited in the order set by TaskFinishTimeComparator, which decides the order of
     * the resumeDownload calls.
     */
    private static void handleWifiStopTasks() {
        ArrayList<DownloadTask> tasks = new ArrayList<>
                (DownloadManager2.getInstance().getTasks());
        Collections.sort(tasks, new DownloadControllByNetReceiver.TaskFinishTimeComparator());
        // Only network type 2 is treated as Wi-Fi here; any other value, including no network,
        // takes the else branch.
        boolean isWifi = NetworkReachabilityManager.getNetworkType(AppContext.get()) == 2;

        if (isWifi) {

            for (DownloadTask stopedTask : tasks) {
                // Tasks allowed on metered networks are resumed whether or not they carry a stop
                // marker.
                if (stopedTask.isMeteredAllowed()) {
                    DataReportUtil.reportEvent(1053);
                    DownloadUtils.resumeDownload(stopedTask.getRequest().getUrl(), false);
                }
                // The marker key is the prefix followed by the task URL. It is removed before
                // resuming, so the same task is not resumed again on the next start. A task
                // resumed above is not resumed a second time.
                if (!StringUtils.isEmpty(PreferenceUtils.getString("KEY_WIFI_STOP_TASK_PRE_"
                        + stopedTask.getRequest().getUrl()))) {
                    PreferenceUtils.remove("KEY_WIFI_STOP_TASK_PRE_" + stopedTask.getRequest().getUrl());
                    if (!stopedTask.isMeteredAllowed()) {
                        DataReportUtil.reportEvent(1053);
                        DownloadUtils.resumeDownload(stopedTask.getRequest().getUrl(), false);
                    }
                }
            }
        } else {
            // Off Wi-Fi every marker is dropped, so tasks stopped earlier are not resumed
            // automatically on a later start over Wi-Fi.
            for (int i = 0; i < tasks.size(); i++) {
                PreferenceUtils.remove("KEY_WIFI_STOP_TASK_PRE_" + tasks.get(i).getRequest().getUrl());
            }
        }
    }

    /**
     * 判断是否是首次启动
     */
    private static boolean checkFirstLaunch() {
        // 判断用户是否是首次启动游戏
        boolean first = PreferenceUtils.getBoolean("KEY_FIRST_LAUNCH", true);
        // The key defaults to true when absent, so only the first call after install returns true,
        // and writing false here makes every later call return false. The shown flag is reset to
        // false in the same step.
        if (first) {
            PreferenceUtils.putBoolean("KEY_FIRST_LAUNCH", false);
            PreferenceUtils.putBoolean("KEY_BIBEI_SHOWN", false);
        }
        return first;
    }

    /**
     * 今天是否从未启动过或第一次启动
     */
    public static boolean isNewLaunchDay() {
        boolean newDay = false;

        // The value is stored as an int count of whole days since the epoch, and those days follow
        // UTC because raw milliseconds are divided.
        long lastLaunchTime = PreferenceUtils.getInt("KEY_LAST_LAUNCH_TIME", 0);
        // Example: 1,700,000,000,000 ms divided by 86,400,000 gives day 19675 after integer
        // division, and any later time on the same UTC day gives the same number.
        long time = System.currentTimeMillis() / 86400000;
        // Any difference, including a clock set backwards, counts as a new day and overwrites the
        // stored day, so a second call on the same day returns false.
        if (time != lastLaunchTime) {
            PreferenceUtils.putInt("KEY_LAST_LAUNCH_TIME", (int) time);
            newDay = true;
        }
        return newDay;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void initWhenMainActivity(final Activity activity) {
        Logger.log("InitManager", "initWhenMainActivity begin");
        // The update check, the package-state refresh and push registration run on the calling
        // thread before the receiver setup is queued.
        UpdateManager.checkUpdateOnEnter(activity);

        // 应用列表监听
        PackageStateManager.getInstance().refresh();
        // 初始化推送
        initPush();

        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //注册网络改变广播接收器
                    Logger.log("InitManager", "DownloadControllByNetReceiver");
                    DownloadControllByNetReceiver downloadControllByNetReceiver = new
                            DownloadControllByNetReceiver();
                    // The receiver is given the network type at registration time, before it
                    // starts listening.
                    downloadControllByNetReceiver.initialize(NetworkReachabilityManager.getNetworkType(activity));
                    // It is registered with LocalBroadcastManager only, so it receives broadcasts
                    // with this action sent inside the app, not system broadcasts.
                    IntentFilter filter = new IntentFilter("kReachabilityChangedBroadcast");
                    LocalBroadcastManager
                            .getInstance(activity).registerReceiver(
                            downloadControllByNetReceiver, filter);
                } catch (Exception ex) {
                    // A failure while creating or registering the receiver is printed and ignored,
                    // which leaves no network receiver for this run.
                    ex.printStackTrace();
                }
            }
        });

        SubscribeManager.getInstance().register();
        // Both outcomes only write a log line; the false argument is passed through unchanged.
        LoginManager.requestUserInfo(new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                Logger.log("InitManager", "请求用户信息成功");
            }

            @Override
            public void onFailure(int status) {
                Logger.log("InitManager", "请求用户信息失败");
            }
        }, false);
    }

    public static void startDelayedRequests(final GPMainActivity mainActivity) {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.log("InitManager", "延迟请求某些信息");
                try {
                    // The five-second sleep runs on the executor thread; an interrupt ends it
                    // early and the requests still go out.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.log("InitManager", "开始延时请求");

                // The requests run one after another on this single thread and end with the
                // downloaded-app report, which gets the main activity as its context.
                SplashManager.requestSplash();

                NetTimeUtils.syncNetTime();
                UnreadMessageEngine.getInstance().refreshCounts();
                DownloadRecommendManager.getInstance().loadRecommendations();
                HoneyManager.getInstance().fetchHoney();

                TaskListManager.getInstance().loadTasks();
                reportDownloadedApps(mainActivity);
            }
        });
    }

    private static void initPush() {
        registerPush();
    }

    private static void registerPush() {
        // Uses AppContext.get, so AppContext.init in initWhenApplication must have run before
        // this.
        XGPushConfig.enableDebug(AppContext.get(), DebugConfig.isPushDebug);
        XGPushManager.registerPush(AppContext.get(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                String token = XGPushConfig.getToken(AppContext.get());
                Logger.log("InitManager", "信鸽推送注册成功:" + token);
                final long uin = UserInfoManager.getUserInfo().getUin();
                // The token is uploaded only when it is non-empty and the cached user has a
                // positive uin.
                if (!TextUtils.isEmpty(token) && uin > 0) {
                    // The report flag key is the token followed by the uin digits, so a new token
                    // or a different user triggers another upload; for uin 1024 the key ends in
                    // 1024.
                    final String key = token + String.valueOf(uin);
                    final boolean reported = PreferenceUtils.getBoolean(key, false);
                    if (!reported) {
                        KeyValueRequest.requestKeyValue(token, "xg", new RequestCallback() {
                            @Override
                            public void onSuccess(ProtoResult protoResult) {
                                Logger.log("InitManager", "信鸽推送上传成功");
                                // The flag is written only on success, so a failed upload is tried
                                // again after the next successful registration.
                                PreferenceUtils.putBoolean(key, true);
                            }

                            @Override
                            public void onError(ProtoResult protoResult) {
                                Logger.log("InitManager", "信鸽推送上传失败,错误码:"
                                        + protoResult.getErrorCode() + "|"
                                        + protoResult.getFlags());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(Object data, int errorCode, String msg) {
                Logger.log("InitManager", "信鸽推送注册失败:errorCode:" + errorCode + ", errorMsg:" + msg);
            }
        });
    }

    /**
     * 初始化统计
     */
    private static void initStatistics(Context context) {
        // StatAgent is initialised before its config is set, and this runs in every process, not
        // just the main one.
        StatAgent.init(context);
        StatConfig.setLogEnabled(false);
        // The channel is the decimal string of GlobalConfig.channel, the same value
        // initCrashReport passes as its app channel.
        StatConfig.setChannel("" + GlobalConfig.channel);
        StatAgent.setDebugMode(DebugConfig.isStatDebug);
    }

    private static void registerLoginListener() {
        UserCenterEngine.getInstance().addListener(new UserCenterListener() {
            @Override
            public void onStateChanged(int status) {
                // Status 1 is handled as login and status 2 as logout; any other status is
                // ignored.
                switch (status) {
                    case 1:
                        Logger.log("InitManager", "State_Login_In");
                        GiftInfoManager.getInstance().loadMyGifts(UserCenterEngine.getInstance().getHandler());
                        // Personal data is refreshed only when none is cached, so a repeated login
                        // event does not fetch it again.
                        if (MyPersonDataManager.getInstance().getPersonData() == null) {
                            MyPersonDataManager.getInstance().refresh(true);
                        }
                        break;
                    case 2:
                        Logger.log("InitManager", "State_Login_Out");
                        GiftInfoManager.getInstance().refreshGiftStates();
                        // Logout resets the personal data, so the next login finds null and
                        // refreshes it.
                        MyPersonDataManager.getInstance().reset();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private static void initWifiDownloadReceiver(Context context) {
        // The stored value defaults to false, so without it the nightly alarms are cancelled.
        boolean isNoDataUpdate = PreferenceUtils.getBoolean("is_no_netdata_updata", false);
        if (isNoDataUpdate) {
            WifiDownloadReceiver.scheduleAlarms(context);
        } else {
            WifiDownloadReceiver.cancelAlarms(context);
        }
    }

    /**
     * 保存当前版本信息
     */
    public static boolean hasVersionChanged() {
        boolean hasChanged = false;
        try {
            PackageInfo packageInfo = AppContext.get().getPackageManager()
                    .getPackageInfo(AppContext.get().getPackageName(), 0);
            // The stored version defaults to an empty string, so on a fresh install it differs
            // from the package version and counts as a change.
            String oldVerName = PreferenceUtils.getString("current_version", "");
            String curVerName = packageInfo.versionName;

            // Both sides are trimmed, so surrounding spaces are ignored. For example, a stored
            // 2.1.0 and an installed 2.2.0 differ, so 2.1.0 is saved as the last version and 2.2.0
            // as the current one.
            if (!oldVerName.trim().equals(curVerName.trim())) {
                PreferenceUtils.putString("KEY_LAST_VERSION", oldVerName);
                PreferenceUtils.putString("current_version", packageInfo.versionName);
                hasChanged = true;
            } else {
                hasChanged = false;
            }

            // Read back from preferences rather than from packageInfo, so the fields also hold the
            // stored values when nothing changed.
            currentVersion = PreferenceUtils.getString("current_version", "");
            lastVersion = PreferenceUtils.getString("KEY_LAST_VERSION", "");
            Logger.log("InitManager", "版本信息：现在版本：" + currentVersion
                    + ", 上一版本：" + lastVersion + ", 首次启动：" + firstLaunch);
        } catch (Exception e) {
            // Any failure, such as a missing package entry, is printed and the method returns
            // false.
            e.printStackTrace();
        }
        return hasChanged;
    }

    public static void initCrashReport(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // 设置上报的渠道号
        strategy.setAppChannel(String.valueOf(GlobalConfig.channel));
        // The false argument is the library's debug flag; the channel comes from the strategy
        // built above.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
        // The user id is the IMEI string from DeviceInfo; in the main process initDeviceInfo has
        // already run earlier in initWhenApplication.
        CrashReport.setUserId(DeviceInfo.imei);
        Log.i("InitManager", "VERSION_TAG r32");
    }

    private static String getCurrentProcessName(Context context) {
        // The process id is matched against the running process list and the first match wins. An
        // empty string is returned when the system service is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager
                    .getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * Works in two passes over completed downloads. The first compares each download with every
     * installed app; when package name, version and APK MD5 all match, it reports event 1026 and
     * deletes the downloaded files. The second reports event 1027 once per task id, using a
     * freshly read list. The outer catch means any failure silently ends the rest of the method.
     */
    private static void reportDownloadedApps(Activity activity) {
        try {
            ArrayList<SortableName> installedApps = InstalledAppManager.getInstance(activity)
                    .getApps();
            ArrayList<GPGameDownloadInfo> completedDownloads = getCompletedDownloads();
            for (int i = 0; i < completedDownloads.size(); i++) {
                for (int ii = 0; ii < installedApps.size(); ii++) {


                    // Game info is parsed again for every installed app, so a download that cannot
                    // be parsed is skipped one app at a time through continue.
                    GameProto.GameInfo gameInfo;
                    try {
                        gameInfo = GameProto.GameInfo.parseFrom
                                (completedDownloads.get(i).mXxSoftData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    // Null package names and versions are replaced by fixed placeholder strings,
                    // so the equals and compare calls below get non-null text.
                    String installedAppsPkgName = installedApps.get(ii).name == null ?
                            "install-pkg-null" :
                            installedApps.get(ii).name;
                    String gameInfoPkgName = GameInfoUtils.getPackageName(gameInfo);
                    String installedAppVersion = installedApps.get(ii).sortKey == null ?
                            "install-version-null" : installedApps.get(ii).sortKey;
                    String gameInfoVersionName = GameInfoUtils.getVersionName(gameInfo);
                    // A match needs the same package name and a version comparison result of
                    // exactly 0.
                    if (installedAppsPkgName.equals(gameInfoPkgName) && VersionUtils.compare
                            (installedAppVersion, gameInfoVersionName) == 0) {
                        String downloadApkFileMd5;
                        String md5FilePath;
                        // APK downloads hash the task's own save path, while other file types hash
                        // application.apk inside a per-task folder; for task id 42 that path is
                        // downloadsDir followed by 42temp/application.apk.
                        if (gameInfo.getGameData().getDownloadData().getFileData().getFileType() == UserMessages.FileType.FT_APK) {
                            md5FilePath = DownloadManager2.getInstance()
                                    .findTask(completedDownloads.get(i).mTaskId)
                                    .getRequest().getSavePath();
                            downloadApkFileMd5 = Md5Utils.getFileMd5(new File(md5FilePath));
                        } else {
                            md5FilePath = StoragePaths.downloadsDir
                                    + completedDownloads.get(i).mTaskId + "temp" + "/" +
                                    "application.apk";
                            downloadApkFileMd5 = Md5Utils.getFileMd5(new File(md5FilePath));
                        }

                        String installedAppFileMd5 = ApkUtils.getInstalledApkMd5(activity, installedAppsPkgName);
                        // Files are deleted only when both hashes are non-empty and equal, so a
                        // missing file on either side keeps the download.
                        if (!StringUtils.isEmpty(downloadApkFileMd5) && !StringUtils.isEmpty
                                (installedAppFileMd5) && downloadApkFileMd5.equals
                                (installedAppFileMd5)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", GameInfoUtils.getGameName(gameInfo));
                            map.put("pkg", GameInfoUtils.getPackageName(gameInfo));
                            DataReportUtil.reportExEvent(1026, map);
                            DownloadUtils.deleteDownloadFiles
                                    (completedDownloads.get(i).mTaskId);
                        }
                    }
                }
            }

            // The completed list is read again here instead of reusing the first one.
            ArrayList<GPGameDownloadInfo> notInstalledCompletedDownloads =
                    getCompletedDownloads();

            for (int i = 0; i < notInstalledCompletedDownloads.size(); i++) {

                GameProto.GameInfo gameInfo;
                try {
                    gameInfo = GameProto.GameInfo.parseFrom(notInstalledCompletedDownloads.get(i)
                            .mXxSoftData);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // The flag key is the prefix plus the task id, so each task is reported once and
                // later runs skip it.
                if (!PreferenceUtils.getBoolean("KEY_IS_DOWNLOAD_NOT_INSTALL_REPORTED_PRE_"
                        + notInstalledCompletedDownloads.get(i).mTaskId, false)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", GameInfoUtils.getGameName(gameInfo));
                    map.put("pkg", GameInfoUtils.getPackageName(gameInfo));
                    DataReportUtil.reportExEvent(1027, map);
                    PreferenceUtils.putBoolean("KEY_IS_DOWNLOAD_NOT_INSTALL_REPORTED_PRE_"
                            + notInstalledCompletedDownloads.get(i).mTaskId, true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static ArrayList<GPGameDownloadInfo> getCompletedDownloads() {
        ArrayList<GPGameDownloadInfo> result = new ArrayList<>();
        try {
            // Works on a copy of the manager's task list.
            ArrayList<DownloadTask> tasks = new ArrayList<>(DownloadManager2.getInstance().getTasks());
            for (int i = 0; i < tasks.size(); i++) {
                // Download info is built for every task, including tasks the status check then
                // skips.
                GPGameDownloadInfo downloadItem = GPGameDownloadInfo.initXxSoftDataFromFile(tasks.get
                        (i).getRequest().getUrl());
                // Only tasks with status 6 are kept. Adding at index 0 reverses their order, so
                // the last matching task comes first.
                if (tasks.get(i).getStatus() == 6) {
                    result.add(0, downloadItem);
                }
            }
        } catch (Exception e) {
            // A failure ends the scan, and whatever was collected so far is returned.
            e.printStackTrace();
        }
        return result;
    }

    private static void loadCloudConfig() {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                CloudSwitch.request(ServerUrls.androidHtmlUrl, new CloudSwitch.Callback() {

                    @Override
                    public void onRequestSuccess() {
                        // The cloud value wins; when it is absent the last stored count is used,
                        // and when that is absent too, the current TaskInfo.concurrentCount stays.
                        TaskInfo.concurrentCount = CloudSwitch.getInt("download_concurrent_count", PreferenceUtils.getInt("KEY_DOWNLOAD_CONCURRENT_COUNT", TaskInfo.concurrentCount));
                        // The pool gets one thread for a count of 1 or less and twice the count
                        // otherwise, so a count of 3 gives 6.
                        if (TaskInfo.concurrentCount <= 1) {
                            TaskInfo.threadPoolSize = 1;
                        } else {
                            TaskInfo.threadPoolSize = TaskInfo.concurrentCount * 2;
                        }
                        // The stored count is what the failure path and later starts fall back on.
                        PreferenceUtils.putInt("KEY_DOWNLOAD_CONCURRENT_COUNT", TaskInfo.concurrentCount);
                        Logger.log("InitManager", "TaskConfig : " + TaskInfo.concurrentCount + ", " + TaskInfo.threadPoolSize);

                        boolean oldExchangeSwitch = PreferenceUtils.getBoolean("KEY_NEED_SHOW_EXCHANGE_CODE");
                        Logger.log("InitManager", "ithaca_exchange_button=" + CloudSwitch.getInt("ithaca_exchange_button", 0));
                        // Without a cloud value the stored switch is kept by mapping it to 1 or 0,
                        // and any non-zero value turns the exchange-code display on.
                        boolean needShowExchangeCode = CloudSwitch.getInt("ithaca_exchange_button", oldExchangeSwitch ? 1 : 0) != 0;
                        PreferenceUtils.putBoolean("KEY_NEED_SHOW_EXCHANGE_CODE", needShowExchangeCode);
                        Logger.log("InitManager", "needShowExchangeCode=" + needShowExchangeCode);
                        FeatureSwitches.load();
                    }

                    @Override
                    public void onRequestFail() {
                        Logger.log("InitManager", "cloud switch onRequestFail");
                        // On failure the exchange-code switch stays as stored and only the stored
                        // count is used; FeatureSwitches.load runs here before the count is set,
                        // while the success path runs it last.
                        FeatureSwitches.load();
                        TaskInfo.concurrentCount = PreferenceUtils.getInt("KEY_DOWNLOAD_CONCURRENT_COUNT", TaskInfo.concurrentCount);
                        if (TaskInfo.concurrentCount <= 1) {
                            TaskInfo.threadPoolSize = 1;
                        } else {
                            TaskInfo.threadPoolSize = TaskInfo.concurrentCount * 2;
                        }
                        Logger.log("InitManager", "TaskConfig : " + TaskInfo.concurrentCount + ", " + TaskInfo.threadPoolSize);
                    }
                });
            }
        });
    }

}
