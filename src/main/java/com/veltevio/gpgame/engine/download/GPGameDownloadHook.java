/*
 * Handles download lifecycle events: it verifies finished files, writes a channel number into
 * finished packages, sends statistics, and keeps the download notification service in step with
 * the task count. Verification runs in onVerify, which first updates the test-mode counters and
 * then compares the file's MD5 with the task's expected value, posting a JSON report on a
 * mismatch. onFinished sends the download-result and package-mismatch reports before the channel
 * write. Error callbacks split into an HTTP-code report, deduplicated through preferences, and an
 * event 1013 report sent from the shared executor. Every MD5 check reads the static md5List and
 * then clears it.
 */
package com.veltevio.gpgame.engine.download;

import android.os.Build;

import com.veltevio.gpgame.config.GlobalConfig;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.account.NetworkReachabilityManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.config.TaskInfo;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download.event.EventHandler;
import com.veltevio.gpgame.engine.download2.DownloadManager;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.service.GPDownloadNotifyManager;
import com.veltevio.gpgame.service.GPDownloadService;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.HttpUtils;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPTestDownloadActivity;
import com.xxlib.utils.ApkUtils;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ChannelUtils;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.IpUtils;
import com.xxlib.utils.Md5Utils;
import com.xxlib.utils.StorageUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PreferenceUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each override gets a Message: getInfo() gives the TaskInfo, getTask() gives the DownloadTask,
 * and getConfig().shouldNotify() decides whether notifications and the service are touched.
 */
public class GPGameDownloadHook extends EventHandler {

    /**
     * Extra MD5 values shared by all instances. checkMd5 appends each entry that differs from the
     * task's expected MD5 to the sMD5 field, joined by "|", and then empties the list, so entries
     * count for one check only.
     */
    public static ArrayList<String> md5List = new ArrayList<String>();

    @Override
    public void onStarted(Message message) {

    }

    @Override
    public void onVerify(Message message) {
        // Test-mode bookkeeping runs first, so in test mode the file digest is computed here and
        // again in checkMd5, and the task has already been deleted and replaced before checkMd5
        // runs.
        updateDownloadStats(message);
        checkMd5(message.getInfo());
    }

    @Override
    public void onFinished(Message message) {
        // This runs before the test-mode check, so the package report is sent on every finish.
        reportPackageMismatch(message);
        // 写入渠道号
        if (!DownloadManager2.getInstance().isTestMode()) {
            GameProto.GameInfo gameInfo = null;
            try {
                // A failure while reading or parsing the stored soft data leaves gameInfo null,
                // and a null gameInfo still leads to the default channel being written below.
                GPGameDownloadInfo downloadInfo = GPGameDownloadInfo.initXxSoftDataFromFile(message.getInfo().getUrl());
                gameInfo = GameProto.GameInfo.parseFrom(downloadInfo.mXxSoftData);
            } catch (Exception e) {
                Logger.error("GPGameDownloadHook", e);
            }

            boolean shouldWriteChannel = true;

            if (gameInfo != null) {
                // The write is skipped for XPK files and for any channel other than "gp", compared
                // ignoring case, so channel "GP" still gets a write.
                if (gameInfo.getSoftData().getAppInfo().getFileInfo().getFileType() == UserMessages.FileType.FT_XPK || !"gp".equalsIgnoreCase(gameInfo.getSoftData().getChannel())) {

                    Logger.debug("1_3_4", "不需要写渠道号:" + gameInfo.getSoftData().getChannel());
                    shouldWriteChannel = false;
                }
            }

            if (shouldWriteChannel) {
                int channelNum = GlobalConfig.channel;
                // Packages listed in GlobalConfig.packageWhitelist get GlobalConfig.whitelistChannel instead
                // of GlobalConfig.channel.
                if (gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getAppInfo() != null && isChannelIgnored(gameInfo.getSoftData().getAppInfo().getPackageName())) {
                    channelNum = GlobalConfig.whitelistChannel;
                }

                Logger.debug("1_3_4", "写入渠道号：" + channelNum);
                // The channel is written into the file at the save path, the same file the MD5
                // checks read.
                ChannelUtils.writeChannel(message.getInfo().getSavePath(), channelNum);
            }
        }
    }

    @Override
    public void onStorageFull(Message message) {
        // Fired when a download stops on a full disk: opens the no-space prompt and sends an event
        // 1013 report that includes the free space.
        ViewJumpManager.openDownloadErrorSpace(message.getInfo().getUrl());

        HashMap<String, String> params = new HashMap<String, String>();
        GPGameDownloadInfo downloadInfo = GPGameDownloadInfo.initXxSoftDataFromFile(message.getInfo().getUrl());
        GameProto.GameInfo gameInfo = null;
        try {
            // Parse failures are only printed, which leaves gameInfo null for the GameInfoUtils
            // calls below.
            gameInfo = GameProto.GameInfo.parseFrom(downloadInfo.mXxSoftData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String iconUrl = GameInfoUtils.getIconUrl(gameInfo);
        String pkgName = GameInfoUtils.getPackageName(gameInfo);

        // The getIconUrl value goes under "pkg" and the getPackageName value under "name", the
        // same pairing onError uses; "type" is fixed at 3 here, while onError sends the error
        // state.
        params.put("pkg", iconUrl);
        params.put("name", pkgName);
        params.put("type", 3 + "");
        params.put("t_left_space", StorageUtils.getAvailableSpace() + "");
        DataReportUtil.reportExEvent(1013, params);
    }

    @Override
    public void onError(Message message) {
        // State 3 goes to the HTTP code report. Every other error state is reported as event
        // 1013 on the executor thread, with the state value as "type".
        if (message.getState() == 3) {
            reportHttpCodeError(message);
        } else {
            final TaskInfo msg = message.getInfo();
            // The report is built on the shared executor, so the callback returns at once; the
            // task waits one second before it reads the soft data.
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    GPGameDownloadInfo downloadInfo = GPGameDownloadInfo.initXxSoftDataFromFile(message.getInfo().getUrl());
                    GameProto.GameInfo gameInfo = null;
                    try {
                        gameInfo = GameProto.GameInfo.parseFrom(downloadInfo.mXxSoftData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String iconUrl = GameInfoUtils.getIconUrl(gameInfo);
                    String pkgName = GameInfoUtils.getPackageName(gameInfo);

                    params.put("pkg", iconUrl);
                    params.put("name", pkgName);
                    params.put("type", message.getState() + "");
                    // Downloaded bytes are divided by the stored DOWNLOAD_TIME value (1 when the
                    // key is absent), then by 1024, with integer truncation: 10,485,760 bytes over
                    // a stored 20 gives 524,288, then 512.
                    params.put("t_download_speed", msg.getDownloaded() / PreferenceUtils.getInt("DOWNLOAD_TIME_" + msg.getUrl(), 1) / 1024 + "");
                    // The network type is read when the task runs, a second after the error, not
                    // at the moment of the callback.
                    params.put("net_state", NetworkReachabilityManager.getNetworkType(AppContext.getContext()) + "");
                    DataReportUtil.reportExEvent(1013, params);
                }
            });

        }
    }

    @Override
    public void onTaskStarted(Message message) {
        // Both stale stop and finish notifications are cleared before the service is refreshed for
        // the current task count.
        if (message.getConfig().shouldNotify()) {
            GPDownloadNotifyManager.getInstance().dismissStopNotification(TaskConverter.toTaskInfo(message.getTask()));
            GPDownloadNotifyManager.getInstance().dismissFinishNotification(TaskConverter.toTaskInfo(message.getTask()));
            startDownloadService(message.getTask());
        }
    }

    @Override
    public void onCancelled(Message message) {
        if (message.getConfig().shouldNotify()) {
            GPDownloadNotifyManager.getInstance().dismissStopNotification(TaskConverter.toTaskInfo(message.getTask()));
            GPDownloadNotifyManager.getInstance().dismissFinishNotification(TaskConverter.toTaskInfo(message.getTask()));
            startDownloadService(message.getTask());
        }
    }

    /**
     * Acts only when the pause message carries a cancellation.
     */
    @Override
    public void onTaskPaused(Message message) {
        if (message.getConfig().shouldNotify()) {
            if (message.isCancelled()) {
                // A cancelled pause shows the stop notification, whereas onCancelled dismisses it.
                GPDownloadNotifyManager.getInstance().showStopNotification(TaskConverter.toTaskInfo(message.getTask()));
                GPDownloadNotifyManager.getInstance().dismissFinishNotification(TaskConverter.toTaskInfo(message.getTask()));
                startDownloadService(message.getTask());
            }
        }
    }
    /**
     * Sends event 1025 and, on a package mismatch, event 1029. Every Throwable is caught here, so
     * a reporting failure never stops onFinished from writing the channel.
     */
    private void reportPackageMismatch(Message message) {
        try {
            TaskInfo msg = message.getInfo();

            GameProto.GameInfo gameInfo = null;
            try {
                GPGameDownloadInfo downloadInfo = GPGameDownloadInfo.initXxSoftDataFromFile(msg.getUrl());
                gameInfo = GameProto.GameInfo.parseFrom(downloadInfo.mXxSoftData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (gameInfo != null) {

                // The package name is read from the saved file itself, so it can be compared with
                // the server-side values taken from gameInfo.
                String pkgName = ApkUtils.getPackageName(msg.getSavePath()); // 当前下载APK包名
                reportDownloadResult(msg, gameInfo, pkgName);
                if (gameInfo != null) {
                    // For APK files, event 1029 is sent when the file's package name differs from
                    // the GameInfoUtils.getIconUrl value; for XPK files, it is sent whenever any
                    // package name can be read from the file.
                    if (gameInfo.getSoftData().getAppInfo().getFileInfo().getFileType() == UserMessages.FileType.FT_APK) {
                        if (!pkgName.equals(GameInfoUtils.getIconUrl(gameInfo))) {
                            DataReportUtil.reportKeyValues(1029, "pkg", pkgName, "type", UserMessages.FileType.FT_APK.getNumber());
                        }
                    } else if (gameInfo.getSoftData().getAppInfo().getFileInfo().getFileType() == UserMessages.FileType.FT_XPK) {
                        if (!StringUtils.isEmpty(pkgName)) {
                            DataReportUtil.reportKeyValues(1029, "pkg", pkgName, "type", UserMessages.FileType.FT_XPK.getNumber());
                        }
                    }
                }

                // upload is called once, after the 1025 report and any 1029 report, and only when
                // gameInfo parsed.
                DataReportUtil.upload();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void checkMd5(TaskInfo msg) {
        // 校验MD5
        if (!StringUtils.isEmpty(msg.getName())) {
            Logger.debug("GPGameDownloadHook", "MD5不为空,进行MD5校验");
            long time = System.currentTimeMillis();
            String md5 = Md5Utils.getFileMd5(new File(msg.getSavePath()));
            // If the digest of the saved file cannot be computed, only a log line is written and
            // no report is sent.
            if (!StringUtils.isEmpty(md5)) {
                if (msg.getName().equals(md5)) {
                    Logger.debug("GPGameDownloadHook", "MD5校验成功: " + md5);
                } else {
                    Logger.debug("GPGameDownloadHook", "上报错误MD5校验失败: " + md5 + ", " + msg.getName());
                    String serverIp = resolveServerIp(msg);
                    String clientIp = IpUtils.getLocalIpAddress();
                    String downloadUrl = msg.getMd5();

                    String server_md5 = msg.getName();
                    String tempMd5 = msg.getName();
                    // sMD5 starts with the expected value and gets each differing list entry
                    // appended: expected "a" with list ["a","b","c"] gives "a|b|c"; repeated
                    // entries other than "a" are each appended.
                    for (String str : md5List) {
                        Logger.debug("GPGameDownloadHook", "sMD5List md5:" + md5List);
                        if (!tempMd5.equals(str)) {
                            server_md5 += "|" + str;
                        }
                    }
                    // A JSONException while filling the object is only printed, so an object that
                    // was only partly filled is still posted.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("sIP", serverIp);
                        object.put("lIP", clientIp);
                        object.put("url", downloadUrl);
                        object.put("eMD5", md5);
                        object.put("sMD5", server_md5);
                        object.put("sTime", NetTimeUtils.getNetTime());
                        object.put("uuid", DeviceInfo.buildClientHeader().getImei());
                        object.put("device", Build.MODEL);
                        object.put("sys_version", Build.VERSION.RELEASE);
                        object.put("user_name", UserInfoManager.getUserInfo().getUserName());
                        Logger.debug("GPGameDownloadHook", "VALUE LENGTH:" + object.toString().getBytes().length);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.debug("GPGameDownloadHook", "数据上报:" + object.toString());
                    // The JSON is sent as the form field "data", and the post is made directly
                    // from this method rather than through the executor.
                    HttpUtils.post(ServerUrls.getHost() + "/android_collect.php", "data=" + object.toString());
                }
            } else {
                Logger.debug("GPGameDownloadHook", "文件MD5获取失败");
            }
            Logger.debug("GPGameDownloadHook", "MD5校验耗时:" + (System.currentTimeMillis() - time));
        } else {
            Logger.debug("GPGameDownloadHook", "任务的MD5为空,跳过MD5校验");
        }

        if (md5List != null) {
            md5List.clear();
        }
    }

    private void reportDownloadResult(TaskInfo msg, GameProto.GameInfo gameInfo, String pkgName) {
        // Uses the same speed formula as onError: bytes per stored DOWNLOAD_TIME value, then
        // divided by 1024, truncated.
        long speed = msg.getDownloaded() / PreferenceUtils.getInt("DOWNLOAD_TIME_" + msg.getUrl(), 1) / 1024;
        long t_left_space = StorageUtils.getAvailableSpace();

        // An empty or null package name is turned into "" for the report.
        if (StringUtils.isEmpty(pkgName)) {
            pkgName = "";
        }
        long fileLen = new File(msg.getSavePath()).length();
        String remotePgkName = GameInfoUtils.getIconUrl(gameInfo);
        String remoteName = GameInfoUtils.getPackageName(gameInfo);
        String url = gameInfo.getSoftData().getAppInfo().getFileInfo().getDownloadUrl();
        String ip = resolveServerIp(msg);
        JSONObject object = null;
        // Response headers are stored as JSON per task URL; if the stored string does not parse,
        // object stays null and all four header fields keep their defaults of 0 and "".
        String json = PreferenceUtils.getString("RESPONSE_HEADER" + msg.getUrl());
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {

        }
        long t_get_header_time = 0;
        long content_length = 0;
        String via = "";
        String tengine = "";
        if (object != null) {
            // Each key is read in its own try, so a missing key leaves only that field at its
            // default.
            try {
                t_get_header_time = object.getLong("t_get_header_time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                content_length = object.getLong("content-length");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                via = object.getString("via");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                tengine = object.getString("server");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Event 1025 combines local file facts, server-side values from gameInfo, the resolved IP
        // and the saved response headers; for content-md5, adding "" turns a null getName() into
        // the text "null".
        DataReportUtil.reportKeyValues(1025, "t_left_space", t_left_space,
                "t_app_pkg", pkgName,
                "t_app_length", fileLen,
                "t_server_pkg", remotePgkName,
                "t_server_name", remoteName,
                "t_url", url,
                "t_server_ip", ip,
                // 服务器返回头部
                "content-length", content_length,
                "content-md5", msg.getName() + "",
                "via", via,
                "server", tengine,
                "t_download_speed", speed,
                "t_get_header_time", t_get_header_time
        );
    }

    private String resolveServerIp(TaskInfo msg) {
        String hostAddress = "";
        // getMd5() is parsed as a URL and its host is looked up with InetAddress.getByName, which
        // can block on a name lookup. InetAddress.toString() gives "hostname/literal", so the text
        // after the slash is the literal address. Any failure, such as a bad URL or an unknown
        // host, returns "".
        try {
            URL md5URL = new URL(msg.getMd5());
            String host = md5URL.getHost();
            String address = InetAddress.getByName(host).toString();
            hostAddress = address.substring(address.indexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostAddress;
    }

    private void backupMd5ErrorFiles(TaskInfo msg) {
        // The folder is named by getUrl(); the downloaded file is copied into it with an .apk
        // suffix and the download database beside it, each copy in its own try so that one failure
        // does not stop the other.
        StoragePaths.ensureDirectory("/sdcard/gamebox/gpgame/download_err/md5_cmp_err/" + msg.getUrl());
        try {
            FileUtils.copyFile("/sdcard/gamebox/gpgame/downloads/" + msg.getUrl(), "/sdcard/gamebox/gpgame/download_err/md5_cmp_err/" + msg.getUrl() + "/" + msg.getUrl() + ".apk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StoragePaths.ensureDirectory("/sdcard/gamebox/gpgame/download_err/md5_cmp_err/" + msg.getUrl());
        try {
            FileUtils.copyFile("/data/data/com.veltevio.gpgame/databases/DOWNLOAD.db", "/sdcard/gamebox/gpgame/download_err/md5_cmp_err/" + msg.getUrl() + "/DOWNLOAD.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void backupNoMd5Files(TaskInfo msg) {
        // Only the download database is copied here, into a no_md5 folder named by getUrl().
        StoragePaths.ensureDirectory("/sdcard/gamebox/gpgame/download_err/no_md5/" + msg.getUrl());
        try {
            FileUtils.copyFile("/data/data/com.veltevio.gpgame/databases/DOWNLOAD.db", "/sdcard/gamebox/gpgame/download_err/no_md5/" + msg.getUrl() + "/DOWNLOAD.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only while the manager is in test mode. Each finished task is counted as a success, an MD5
     * failure or a missing MD5, and the finish counter grows in all three cases.
     */
    private void updateDownloadStats(Message message) {
        if (DownloadManager2.getInstance().isTestMode()) {
            TaskInfo msg = message.getInfo();
            // Adds this task's speed (bytes per stored DOWNLOAD_TIME value, without the /1024 used
            // in the reports) to a running total.
            PreferenceUtils.putLong("KEY_DOWNLOAD_ALL_SPEED", PreferenceUtils.getLong("KEY_DOWNLOAD_ALL_SPEED", 0L) + msg.getDownloaded() / PreferenceUtils.getInt("DOWNLOAD_TIME_" + msg.getUrl(), 1));
            if (!StringUtils.isEmpty(msg.getName())) {
                String md5 = Md5Utils.getFileMd5(new File(msg.getSavePath()));
                // A digest that cannot be computed never equals a non-empty expected value, so it
                // is counted and backed up as a mismatch.
                if (msg.getName().equals(md5)) {
                    PreferenceUtils.putInt("KEY_DOWNLOAD_DOWNLOAD_SUC_TASK", PreferenceUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_SUC_TASK", 0) + 1);
                    // Codes 9, 10 and 11 publish a change matching the success, mismatch
                    // and no-MD5 outcomes.
                    DownloadManager.getInstance().publishChange(9, DownloadManager2.getInstance(), message.getTask());
                } else {
                    PreferenceUtils.putInt("KEY_DOWNLOAD_DOWNLOAD_FAILED_TASK", PreferenceUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_FAILED_TASK", 0) + 1);
                    backupMd5ErrorFiles(message.getInfo());
                    DownloadManager.getInstance().publishChange(10, DownloadManager2.getInstance(), message.getTask());
                }
            } else {
                PreferenceUtils.putInt("KEY_DOWNLOAD_DOWNLOAD_MD5_NONE_TASK", PreferenceUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_MD5_NONE_TASK", 0) + 1);
                backupNoMd5Files(message.getInfo());
                DownloadManager.getInstance().publishChange(11, DownloadManager2.getInstance(), message.getTask());
            }
            PreferenceUtils.putInt("KEY_DOWNLOAD_DOWNLOAD_FINISH_TASK", PreferenceUtils.getInt("KEY_DOWNLOAD_DOWNLOAD_FINISH_TASK", 0) + 1);
            // The finished task is removed and a new random task is submitted, so each verified
            // test download is followed by another.
            DownloadManager2.getInstance().deleteTask(msg.getUrl());
            DownloadManager2.getInstance().submit(GPTestDownloadActivity.createRandomTask());

        }
    }
    // 根据剩余任务数更新下载服务
    private void startDownloadService(DownloadTask task) {
        // Uses the manager's count at call time, so a cancel that leaves other tasks running
        // restarts the service with the cancelled task's URL.
        if (DownloadManager2.getInstance().getTaskCount() <= 0) {
            GPDownloadService.stopNotifyService(AppContext.getContext());
        } else {
            GPDownloadService.startNotifyService(AppContext.getContext(), task.getRequest().getUrl());
            GPDownloadNotifyManager.getInstance().showDownloadingNotification(DownloadManager2.getInstance(), task.getRequest().getUrl());
        }
    }
    private void reportHttpCodeError(Message message) {
        String key = "http_code_" + message.getInfo().getUrl();
        // Reports are deduplicated per URL by the last code sent: the report is skipped only when
        // the stored code equals this one. For example, a stored 404 followed by another 404 is
        // skipped, while a 503 is reported and replaces the stored 404.
        if (PreferenceUtils.contains(key) && PreferenceUtils.readInt(key) == message.getErrorCode()) {
            Logger.debug("GPGameDownloadHook", "已经上报过该http code，取消上报");
        } else {
            Logger.debug("GPGameDownloadHook", "上报http code错误的值");
            String serverIp = resolveServerIp(message.getInfo());
            String clientIp = IpUtils.getLocalIpAddress();
            String downloadUrl = message.getInfo().getMd5();

            JSONObject object = new JSONObject();
            try {
                object.put("sIP", serverIp);
                object.put("lIP", clientIp);
                object.put("url", downloadUrl);
                object.put("http_code", message.getErrorCode());
                object.put("sTime", NetTimeUtils.getNetTime());
                Logger.debug("GPGameDownloadHook", "VALUE LENGTH:" + object.toString().getBytes().length);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.debug("GPGameDownloadHook", "http code error 数据上报:" + object.toString());
            HttpUtils.post(ServerUrls.getHost() + "/android_collect.php", "data=" + object.toString());
            PreferenceUtils.putInt(key, message.getErrorCode());
        }
    }
    /**
     * An exact, case-sensitive linear scan of GlobalConfig.packageWhitelist that stops at the
     * first match; an empty array returns false.
     */
    private boolean isChannelIgnored(String packageName) {
        boolean ignored = false;
        for(int i = 0; i < GlobalConfig.packageWhitelist.length; i++) {
            if(packageName.equals(GlobalConfig.packageWhitelist[i])) {
                Logger.debug("GPGameDownloadHook", "download xx, ignore write channel");
                ignored = true;
                break;
            }
        }
        return ignored;
    }
}
