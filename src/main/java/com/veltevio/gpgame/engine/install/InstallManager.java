/*
 * Installs downloaded game packages and tells listeners how each install goes. The singleton
 * registers with the Services registry when it is created. Its onResult method receives finished
 * download groups, saves a finish time, and then either shows the quick-install guide or calls
 * install. install does its cheap checks on the caller's thread. A background thread then parses
 * the saved game info, starts the install check, and verifies the signature of plain packages. It
 * unzips xpk packages and installs either silently with root or through the normal installer.
 * Three lists of task ids record which tasks are preparing, unzipping or installing, and
 * dispatchStatus sends each status change to StatusListeners on the main thread.
 */
package com.veltevio.gpgame.engine.install;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.account.InstallCheckManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download.event.Services;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.accessibility.RootHelper;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.SignatureUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ApkInstaller;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.StorageUtils;
import com.xxlib.utils.prefs.PreferenceUtils;
import com.xxlib.utils.sys.Logger;
import com.xxlib.utils.sys.RootUtils;
import com.xxlib.utils.file.FileSizeUtils;
import com.xxlib.utils.xpk.XpkInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * 类名称：InstallManager<br/>
 */
public class InstallManager implements ResultListener {


    private static final String TAG = "InstallManager";
    /**
     * 单例模式
     */
    private static InstallManager instance;

    /**
     * 无空间弹框是否已经在显示
     */
    private boolean noSpaceDialogShowing = false;

    /**
     * 安装队列
     */
    private ArrayList<String> installingPaths = new ArrayList<>();

    /**
     * 解压队列
     */
    private ArrayList<String> unzippingPaths = new ArrayList<>();

    /**
     * 文件解压前进行预处理
     */
    private ArrayList<String> preparingPaths = new ArrayList<>();

    /**
     * 上下文
     */
    private Context context = AppContext.get();

    /**
     * 主线程的Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 监听器
     */
    private CopyOnWriteArrayList<StatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 构造方法
     */
    private InstallManager() {
        // Registering in the constructor means the singleton starts receiving download results as
        // soon as getInstance first creates it.
        Services.getRegistry().addListener(this);
    }

    /**
     * 得到单例实例
     *
     * @return 单例实例
     */
    public static synchronized InstallManager getInstance() {

        // Because the method is synchronized, two threads racing here cannot create two instances,
        // which would also register two result listeners.
        if (instance == null) {
            instance = new InstallManager();
        }
        return instance;
    }

    /**
     * 移除一个状态监听器
     *
     * @param listener 状态监听器
     */
    public synchronized void removeListener(StatusListener listener) {

        // The listener list is copy-on-write, so a removal made during the main-thread loop in
        // dispatchStatus does not disturb that loop.
        listeners.remove(listener);
    }

    /**
     * 添加一个状态监听器
     *
     * @param listener 状态监听器
     */
    public synchronized void addListener(StatusListener listener) {

        // The contains check keeps each listener in the list once, so it gets one callback per
        // status. Holding the monitor makes the check and the add atomic against other add and
        // remove calls.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Falls back to AppContext.get() if the field is null.
     */
    private Context getContext() {
        if (context == null)
            context = AppContext.get();
        return context;
    }

    /**
     * Rebuilds the main-looper handler from the context if the field is null. It returns null only
     * when both the handler and the context are null.
     */
    private Handler getMainHandler() {
        if (mainHandler == null && getContext() != null)
            mainHandler = new Handler(getContext().getMainLooper());
        return mainHandler;
    }

    /**
     * 分发安装状态
     *
     * @param pkgName 安装的包名
     * @param status  安装状态
     */
    public void dispatchStatus(final String pkgName, final int status) {
        // Each call starts its own thread, so onPackageInstalled, which reads saved info files and
        // may delete download files, never runs on the caller's thread. Two calls made in quick
        // succession run on separate threads, so their posts can reach listeners in either order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Only statuses 1001 and 1004 clean up downloads. For those two statuses the
                // cleanup finishes before listeners are notified.
                if (status == 1001 || status == 1004) {
                    onPackageInstalled(pkgName);
                }
                if (getMainHandler() != null)
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // 主线程中回调
                            for (StatusListener listener : listeners) {
                                // This runs on the main thread, so listeners may touch views
                                // directly.
                                listener.onStatusChanged(pkgName, status);
                            }
                        }
                    });
            }
        }.start();
    }

    @Override
    public void onResult(TaskGroup group) {
        // Groups without a main task are ignored.
        if (group == null)
            return;
        if (null == group.getMainTask())
            return;

        Logger.log(TAG, "State:" + group.getMainTask().getState());
        // Only state 6 with every byte counted (finish size equal to task size) goes on to
        // install. Any other state is only logged.
        if (group.getMainTask().getState() == 6 &&
                group.getMainTask().getFinishSize() == group.getMainTask().getTaskSize()) {
            // Reloads the saved download record for this task id, because the group itself does
            // not carry the game info bytes.
            GPGameDownloadInfo info = GPGameDownloadInfo.initXxSoftDataFromFile(group.getMainTask().getTaskId());
            try {
                // An existing finish time is kept, so repeated results do not move it. The
                // formatted time is built from seconds, while mFinishTimeMili keeps milliseconds.
                if (StringUtils.isEmpty(info.mFinishTime)) {
                    // 没有完成时间
                    info.mFinishTime = TimeUtils.format(System.currentTimeMillis() / 1000, TimeUtils.DEFAULT_FORMAT);
                    info.mFinishTimeMili = System.currentTimeMillis();
                }
                // If parsing fails, the save and the report are skipped, but control still reaches
                // the install decision below.
                GameProto.GameInfo infoHolder = GameProto.GameInfo.parseFrom(info.mXxSoftData);
                // 完成之后存储最新的完成时间
                GPGameDownloadInfo.saveXxSoftDataInFile(infoHolder, info.mTaskId, info.mFinishTime, info.mFinishTimeMili, info.mIsAuto, info.mIsUserStop);
                HashMap<String, String> map = new HashMap<>();
                map.put("name", GameInfoUtils.getGameName(infoHolder));
                map.put("pkg", GameInfoUtils.getPackageName(infoHolder));
                DataReportUtil.reportExEvent(1002, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Auto-downloaded tasks stop here. Even if they did not, the one-argument install
            // would reject them.
            if (!info.mIsAuto) {
                // The guide appears only while its shown flag is false and no is_quick_install key
                // exists. Once either is set, install runs directly.
                if (!PreferenceUtils.getBoolean("KEY_GUIDE_QUICK_INSTALL_TIPS_HAS_SHOW", false) && !PreferenceUtils.contains("is_quick_install")) {
                    // 未显示过快速安装引导且未设置快速安装
                    CommonDialogs.showQuickInstallGuide(context, group);
                } else
                    install(group.getMainTask());
            }
        }
    }

    /**
     * 检测签名是否一致
     *
     * @param infoHolder 游戏信息
     * @param filePath   待安装文件路径
     */
    private void verifySignature(final GameProto.GameInfo infoHolder, final String filePath) {
        // Reading both signatures can be slow, so the work runs on the shared executor and each
        // read is timed in the log.
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long time = System.currentTimeMillis();
                    String fileSig = SignatureUtils.getApkSignature(filePath);
                    Logger.log(TAG, "Get file sig:" + (System.currentTimeMillis() - time) + ", " + fileSig);

                    time = System.currentTimeMillis();
                    String installedSig = SignatureUtils.getInstalledSignature(GameInfoUtils.getPackageName(infoHolder));
                    Logger.log(TAG, "Get install app sig:" + (System.currentTimeMillis() - time) + ", " + installedSig);

                    // If either signature cannot be read, nothing is reported and no dialog is
                    // shown.
                    if (StringUtils.isEmpty(fileSig) || StringUtils.isEmpty(installedSig))
                        return;
                    // The comparison ignores case. On a mismatch, event 1036 is reported and a
                    // dialog activity opens. The positive button closes that activity, opens
                    // feedback and reports 1037. The negative button closes it and reports 1038.
                    if (!fileSig.equalsIgnoreCase(installedSig)) {
                        // 签名信息匹配不上
                        Logger.log(TAG, "Sig not same !!");
                        // 上报
                        DataReportUtil.reportKeyValues(1036, "pkg", GameInfoUtils.getPackageName(infoHolder),
                                "name", GameInfoUtils.getGameName(infoHolder));
                        CommonDialogs.startDialogActivity(new DialogConfig()
                                .setContent(StringUtils.format(getContext().getResources().getString(R.string.gp_game_install_err_sig_not_same), new Object[]{GameInfoUtils.getGameName(infoHolder)}))
                                .setMessage(getContext().getResources().getString(R.string.gp_game_close))
                                .setTitle(getContext().getResources().getString(R.string.gp_game_install_err_sig_not_same_feedback))
                                .setListener(new DialogConfig.ActionListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog, Context context) {
                                        // The context passed to the listener may be the activity
                                        // hosting the dialog, so finishing it closes the dialog
                                        // screen.
                                        if (context instanceof Activity)
                                            ((Activity) context).finish();
                                        // 反馈
                                        ViewJumpManager.openFeedbackWithBack(getContext(), 2, GameInfoUtils.getGameName(infoHolder), true);
                                        DataReportUtil.reportKeyValues(1037, "pkg", GameInfoUtils.getPackageName(infoHolder),
                                                "name", GameInfoUtils.getGameName(infoHolder));
                                    }

                                    @Override
                                    public void onNegativeClick(Dialog dialog, Context context) {
                                        if (context instanceof Activity)
                                            ((Activity) context).finish();
                                        DataReportUtil.reportKeyValues(1038, "pkg", GameInfoUtils.getPackageName(infoHolder),
                                                "name", GameInfoUtils.getGameName(infoHolder));
                                    }
                                }));
                    } else {
                        // 签名信息匹配，不做任何处理
                        Logger.log(TAG, "Sig same!");
                    }
                } catch (Throwable e) {
                    // Catching Throwable means a failed signature read or dialog launch is only
                    // logged and never propagates out of the executor task.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 安装下载的任务
     *
     * @param task 任务
     * @return 开始安装且开启了快速安装时返回true，其余返回false
     */
    public boolean install(TaskInfo task) {
        // Default entry: auto-downloaded tasks are rejected, the installer flag is false and the
        // space check runs.
        return install(task, false, false, false);
    }

    /**
     * Same as the default, except the caller decides whether auto-downloaded tasks may be
     * installed.
     */
    public boolean install(TaskInfo task, boolean isAllowAutoDownloadTaskInstall) {
        return install(task, isAllowAutoDownloadTaskInstall, false, false);
    }

    /**
     * Skips only the free-space check. Auto-downloaded tasks are still rejected.
     */
    public boolean installSkipChecks(TaskInfo taskInfo) {
        return install(taskInfo, false, false, true);
    }

    /**
     * 安装下载的任务
     * 任务流程：xpk任务先解压再安装，普通任务进行签名校验；开启快速安装时先尝试静默安装，否则跳转安装页面
     *
     * @param task                     任务
     * @param isAllowAutoDownloadTask  是否允许安装自动下载任务
     * @param forceSilentWithoutReboot 传给安装器的安装标志
     * @param skipChecks               跳过空间检测
     * @return 开始安装且开启了快速安装时返回true，其余返回false
     */
    public boolean install(final TaskInfo task, boolean isAllowAutoDownloadTask, final boolean forceSilentWithoutReboot, final boolean skipChecks) {
        // A null task returns false without doing anything.
        if (task == null) {
            return false;
        }
        // An empty task id in the saved record means no usable record exists for this task, so
        // nothing is installed.
        final GPGameDownloadInfo info = GPGameDownloadInfo.initXxSoftDataFromFile(task.getTaskId());
        if (StringUtils.isEmpty(info.mTaskId)) {
            return false;
        }
        if (info.mIsAuto && !isAllowAutoDownloadTask) {
            return false;
        }
        // The space check runs synchronously before any thread starts. On failure it opens the
        // space-error page and returns false.
        if (!skipChecks) {
            final boolean enoughSpace = hasEnoughSpace(info, task);
            if (!enoughSpace) {
                ViewJumpManager.openInstallErrorSpace(task.getTaskId());
                return false;
            }
        }
        // The preference is read once. That value drives both the background branch and the return
        // value, so true means the quick-install path was chosen, not that the install succeeded.
        final boolean quickInstall  = PreferenceUtils.getBoolean("is_quick_install", false);
        // Parsing, unzipping, requesting root and installing can all block, so everything after
        // the checks runs on a new thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                GameProto.GameInfo infoHolder = null;
                try {
                    // If parsing fails, infoHolder stays null. The install check, signature check
                    // and report are skipped, and the task path is installed as a plain package.
                    infoHolder = GameProto.GameInfo.parseFrom(info.mXxSoftData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getSoftInfo reloads and reparses the record on each call. The package name comes
                // back empty if parsing fails.
                final String pkgName = getSoftInfo(task.getTaskId())[0];
                final String titleName = getSoftInfo(task.getTaskId())[1];
                final GameProto.GameInfo finalInfoHolder = infoHolder;
                // 开始安装检测
                if (infoHolder != null) {
                    // The install check runs on the main thread. It receives whether the package
                    // is currently installed, plus the app id, file type and task id.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            boolean isAppInstalled = InstallCheckManager.isInstalled(AppContext.get(), pkgName);
                            InstallCheckManager.getInstance(AppContext.get()).startCheck(pkgName, finalInfoHolder.getBase().getApkInfo().getAppId(), finalInfoHolder.getBase().getApkInfo().getFileInfo().getFileType(), task.getTaskId(), isAppInstalled);
                        }
                    });
                }
                // 第一步：判断是否是xpk的任务
                final boolean isXpk = (infoHolder != null && infoHolder.getBase().getApkInfo().getFileInfo().getFileType() == UserMessages.FileType.FT_XPK);
                // Plain packages are checked against the installed app's signature, in parallel
                // with the install. Xpk packages are checked later against the extracted apk.
                if (infoHolder != null && !isXpk) {
                    // 普通包，进行签名校验
                    verifySignature(infoHolder, task.getTaskPath());
                }
                // 上报
                if (infoHolder != null) {
                    // Report type: "0" when quick install is on, "1" when it is off but root is
                    // available, and "2" otherwise.
                    String type;
                    if (quickInstall) {
                        type = "0";
                    } else {
                        // 根权限检测
                        if (RootHelper.isRootAvailable(getContext())) {
                            type = "1";
                        } else {
                            type = "2";
                        }
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", GameInfoUtils.getGameName(infoHolder));
                    map.put("pkg", GameInfoUtils.getPackageName(infoHolder));
                    map.put("type", type);
                    DataReportUtil.reportExEvent(1003, map);
                }
                // xpkPath stays empty for plain packages. It is read only when isXpk is true.
                String xpkPath = "";
                if (isXpk) {
                    // 第二步：是否先进行解压
                    String unzipDirPath = StoragePaths.downloadsDir + info.mTaskId + "temp/";
                    // The id is added to the preparing list before 1009 is dispatched, so a
                    // listener that calls isPreparing during that callback sees true.
                    addPath(preparingPaths, task.getTaskId());
                    // 回调更新状态信息
                    dispatchStatus(pkgName, 1009);
                    // 解压预处理
                    boolean isPrepared = false;
                    // A JSONException leaves isPrepared false, which makes the package unzip
                    // again.
                    try {
                        isPrepared = XpkInstaller.checkPrepared(unzipDirPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The id leaves the preparing list before either branch. The second removal in
                    // the else branch is a no-op, because removing an absent id changes nothing.
                    removePath(preparingPaths, task.getTaskId());
                    // The extracted apk is expected at application.apk inside the temp directory.
                    xpkPath = StoragePaths.downloadsDir + info.mTaskId + "temp/application.apk";
                    if (!isPrepared) {
                        // 解压预处理结果为false,进行解压
                        // 第三步：进行解压
                        addPath(unzippingPaths, task.getTaskId());
                        // 回调更新状态信息
                        dispatchStatus(pkgName, 1006);
                        // The unzip runs synchronously on this thread. The progress listener only
                        // logs state changes.
                        XpkInstaller.UnzipResult result = XpkInstaller.unzip(AppContext.get(), new File(task.getTaskPath()), unzipDirPath, new XpkInstaller.UnzipProgressListener() {
                            @Override
                            public void onStateChanged(XpkInstaller.UnzipState unzipState) {
                                if (unzipState != null)
                                    Logger.log(TAG, "xpk_unzip_state change " + unzipState);
                            }
                        });
                        // Any status other than INSTALL_XPK_UPZIP_FINISH counts as failure.
                        if (result.status != XpkInstaller.UnzipStatus.INSTALL_XPK_UPZIP_FINISH) {
                            // 失败
                            // 第四步：解压失败，显示弹框
                            removePath(unzippingPaths, task.getTaskId());
                            // 回调更新状态信息
                            dispatchStatus(pkgName, 1007);
                            // The report includes free external storage in MB, the package size,
                            // the unzip status and the error text. A null message is sent as the
                            // text "null".
                            DataReportUtil.reportKeyValues(1028, "name", GameInfoUtils.getGameName(infoHolder),
                                    "pkg", GameInfoUtils.getPackageName(infoHolder),
                                    "t_left_space", getAvailableSpaceMb(),
                                    "t_app_length", GameInfoUtils.getFileSize(infoHolder),
                                    "result", result.status, "t_ex_string", (result.errorMessage + ""));
                            // Stores "status:message" under a key built from the task id, so the
                            // failure stays available after this thread returns.
                            PreferenceUtils.putString("xpk_unzip_err_" + task.getTaskId(), result.status + ":" + result.errorMessage);
                            // Returning here skips both install paths. The id has already been
                            // removed from the unzipping list.
                            handleUnzipError(result, task, infoHolder);
                            return;
                        } else {
                            // 成功
                            // 对apk进行签名校验
                            verifySignature(infoHolder, xpkPath);
                            removePath(unzippingPaths, task.getTaskId());
                            // 回调更新状态信息
                            dispatchStatus(pkgName, 1008);
                            // 第五步：解压成功，准备安装
                            XpkInstaller.saveUnzipInfo(task.getTaskId(), result.unzipInfo);
                        }
                    } else {
                        // Already-prepared packages skip the unzip and dispatch 1008, the same
                        // status a successful unzip sends.
                        removePath(preparingPaths, task.getTaskId());
                        // 回调更新状态信息
                        dispatchStatus(pkgName, 1008);
                    }
                }

                // 判断是否快速安装
                if (quickInstall) {
                    // 快速安装
                    addPath(installingPaths, task.getTaskId());
                    // With root, a silent install of the apk (the extracted one for xpk) is tried
                    // first. A result of 1 counts as success.
                    boolean hasRoot = RootUtils.requestRoot();
                    if (hasRoot) {
                        // 获取root权限成功，尝试静默安装
                        // 回调更新状态信息
                        dispatchStatus(pkgName, 1002);
                        int result = ApkInstaller.installSilently(AppContext.get(), isXpk ? xpkPath : task.getTaskPath());
                        // On success, the id is removed from the installing list on the main
                        // thread, together with the toast. On failure, it is removed right away,
                        // 1005 is dispatched, and the normal installer takes over.
                        if (result == 1) {
                            // 安装成功
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    removePath(installingPaths, task.getTaskId());
                                    ToastUtils.show(titleName + "安装成功，已为您清理安装包");
                                }
                            });

                        } else {
                            // 静默安装失败，改用普通安装
                            removePath(installingPaths, task.getTaskId());
                            // 回调更新状态信息
                            dispatchStatus(pkgName, 1005);
                            ApkInstaller.install(AppContext.get(), new File(isXpk ? xpkPath : task.getTaskPath()), forceSilentWithoutReboot);
                        }
                    } else {
                        // If root is refused, the id is removed, 1005 is dispatched, a toast is
                        // shown, and the normal installer is used.
                        removePath(installingPaths, task.getTaskId());
                        // 回调更新状态信息
                        dispatchStatus(pkgName, 1005);
                        ToastUtils.showRes(context, R.string.gp_game_setting_toast_root_req_failed);
                        ApkInstaller.install(AppContext.get(), new File(isXpk ? xpkPath : task.getTaskPath()), forceSilentWithoutReboot);
                    }
                } else {
                    // 普通安装
                    ApkInstaller.install(AppContext.get(), new File(isXpk ? xpkPath : task.getTaskPath()), forceSilentWithoutReboot);
                }
            }
        }.start();
        // Returns as soon as the thread starts, without waiting for any install step.
        return quickInstall;
    }

    /**
     * An error message containing "ENOSPC" gets the no-space dialog. An empty or null message, or
     * any other text, gets the generic error dialog with feedback.
     */
    private void handleUnzipError(XpkInstaller.UnzipResult result, TaskInfo task, GameProto.GameInfo infoHolder) {
        // 弹框，不再重新解压，用户需要进行手动处理
        if (!StringUtils.isEmpty(result.errorMessage) && result.errorMessage.contains("ENOSPC")) {
            // 空间不足
            showNoSpaceDialog(GameInfoUtils.getGameName(infoHolder), GameInfoUtils.getPackageName(infoHolder));
        } else {
            // 异常错误
            showXpkInstallError(GameInfoUtils.getGameName(infoHolder), GameInfoUtils.getPackageName(infoHolder), task.getTaskId());
        }
    }

    /**
     * Event 1042 is reported on every call, even when the dialog itself is suppressed.
     */
    private void showNoSpaceDialog(final String name, final String pkg) {
        DataReportUtil.reportKeyValues(
                1042,
                "pkg", pkg,
                "name", name);
        // The flag allows one no-space dialog at a time. In this file it is reset only by the
        // positive button.
        if (!noSpaceDialogShowing) {
            noSpaceDialogShowing = true;
            CommonDialogs.startDialogActivity(new DialogConfig()
                    .setCancelable(true)
                    .setContent(getContext().getResources().getString(R.string.gp_game_xpk_err_no_space))
                    .setTitle(getContext().getResources().getString(R.string.i_got_it))
                    .setListener(new DialogConfig.ActionListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, Context context) {
                            if (context instanceof Activity)
                                ((Activity) context).finish();
                            DataReportUtil.reportEvent(1043);
                            noSpaceDialogShowing = false;
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, Context context) {

                        }
                    }));
        }
    }

    /**
     * Reports 1039 and opens an error dialog. Positive opens full feedback with the task id and
     * reports 1040. Negative reports 1041. Both buttons close the hosting activity.
     */
    private void showXpkInstallError(final String name, final String pkg, final String taskId) {
        DataReportUtil.reportKeyValues(
                1039,
                "pkg", pkg,
                "name", name);
        CommonDialogs.startDialogActivity(new DialogConfig()
                .setContent(StringUtils.format(getContext().getResources().getString(R.string.gp_game_xpk_install_err), new Object[]{name}))
                .setTitle(getContext().getResources().getString(R.string.gp_game_install_err_sig_not_same_feedback))
                .setMessage(getContext().getResources().getString(R.string.gp_game_close))
                .setListener(new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        if (context instanceof Activity)
                            ((Activity) context).finish();
                        // 反馈
                        ViewJumpManager.openFeedbackFull(AppContext.get(), 3, name, taskId, true);
                        DataReportUtil.reportKeyValues(1040, "pkg", pkg,
                                "name", name);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        if (context instanceof Activity)
                            ((Activity) context).finish();
                        DataReportUtil.reportKeyValues(1041, "pkg", pkg,
                                "name", name);
                    }
                }));
    }

    /**
     * 确定磁盘空间是否足够
     *
     * @return 足够返回ture，否则返回false
     */
    private boolean hasEnoughSpace(GPGameDownloadInfo info, TaskInfo task) {
        // Starts as true, so any exception while parsing or measuring lets the install go ahead.
        boolean hasEnoughSpace = true;
        try {
            long beginMili = System.currentTimeMillis();
            GameProto.GameInfo infoHolder = GameProto.GameInfo.parseFrom(info.mXxSoftData);
            // 获取游戏包解压后的大小
            long fileSize = FileSizeUtils.getUnzippedSize(new File(task.getTaskPath()));
            // A non-positive unzipped size falls back to the size recorded in the game info. For
            // example, a measured size of 0 with a recorded 500 MB against 400 MB free gives
            // false.
            if (fileSize <= 0)
                fileSize = GameInfoUtils.getFileSize(infoHolder);
            Logger.log(TAG, "获取游戏包解压后的大小:" + fileSize + ", 用时:" + (System.currentTimeMillis() - beginMili));
            // 获取手机的剩余空间容量
            long availableSpace = StorageUtils.getAvailableSize();
            // The comparison is strict, so free space exactly equal to the size also returns
            // false.
            hasEnoughSpace = availableSpace > fileSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasEnoughSpace;
    }

    /**
     * Returns the live list, not a copy. Callers reading it should lock on the list, as the
     * helpers below do.
     */
    public ArrayList<String> getInstallingPaths() {
        return installingPaths;
    }

    /**
     * 获取软件相关信息
     *
     * @param taskId 任务id
     * @return [0]包名 [1]软件名称
     */
    private String[] getSoftInfo(String taskId) {
        // The title comes from the saved record even if parsing fails, in which case the package
        // name stays "".
        GPGameDownloadInfo info = GPGameDownloadInfo.initXxSoftDataFromFile(taskId);
        String titleName = info.mTitleName;
        String pkg = "";
        try {
            GameProto.GameInfo infoHolder = GameProto.GameInfo.parseFrom(info.mXxSoftData);
            pkg = GameInfoUtils.getPackageName(infoHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{pkg, titleName};
    }

    /**
     * Scans all download tasks, using each request URL as the task id. Records that cannot be
     * parsed are skipped.
     */
    private void onPackageInstalled(String pkg) {
        ArrayList<DownloadTask> tasks = DownloadManager2.getInstance().getTasks();
        if (tasks == null)
            return;
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            String taskId = task.getRequest().getUrl();
            GPGameDownloadInfo info = GPGameDownloadInfo.initXxSoftDataFromFile(taskId);
            GameProto.GameInfo infoHolder;
            try {
                infoHolder = GameProto.GameInfo.parseFrom(info.mXxSoftData);
            } catch (Exception ignored) {
                continue;
            }
            // Only the first task whose package matches is reported, uploaded and has its files
            // deleted. The break stops the scan there.
            if (GameInfoUtils.getPackageName(infoHolder).equals(pkg)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", GameInfoUtils.getGameName(infoHolder));
                map.put("pkg", GameInfoUtils.getPackageName(infoHolder));
                DataReportUtil.reportExEvent(1004, map);
                DataReportUtil.upload();
                DownloadUtils.deleteDownloadFiles(taskId);
                break;
            }
        }
    }

    /**
     * Each of these three queries checks by task id under the list's own lock.
     */
    public boolean isInstalling(String taskId) {
        return containsPath(installingPaths, taskId);
    }

    public boolean isUnzipping(String taskId) {
        return containsPath(unzippingPaths, taskId);
    }

    public boolean isPreparing(String taskId) {
        return containsPath(preparingPaths, taskId);
    }

    /**
     * Locks on the list itself, so these helpers are safe to call from the install thread and the
     * main thread. Duplicate ids are never added.
     */
    private static void addPath(ArrayList<String> paths, String taskId) {
        synchronized (paths) {
            if (!paths.contains(taskId))
                paths.add(taskId);
        }
    }

    private static void removePath(ArrayList<String> paths, String taskId) {
        synchronized (paths) {
            paths.remove(taskId);
        }
    }

    private static boolean containsPath(ArrayList<String> paths, String taskId) {
        synchronized (paths) {
            return paths.contains(taskId);
        }
    }

    /**
     * Measures external storage, not the StorageUtils figure that hasEnoughSpace uses. Its value
     * is only reported.
     */
    private long getAvailableSpaceMb() {
        String path = android.os.Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        //获得Sdcard上每个block 的size
        long blocSize = statFs.getBlockSize();
        //获取可供程序使用的Block 的数量
        long availaBlock = statFs.getAvailableBlocks();
        //换算为MB
        long blockTotalMb = blocSize * availaBlock / 1024 / 1024;
        return blockTotalMb;
    }

    /**
     * Called on the main thread with the package name and the status code passed to
     * dispatchStatus.
     */
    public interface StatusListener {
        void onStatusChanged(String pkgName, int status);
    }


}
