/*
 * Confirms by polling that a downloaded package was really installed or updated, and then
 * refreshes the app's installed-app records and dispatches an install status. startCheck starts at
 * most one background task per package-name-plus-version key. Each task sleeps 5 s between checks.
 * When the installed version matches, it compares the MD5 of the downloaded APK with that of the
 * installed package, and it stops on a match or after about five minutes. cancelCheck asks a task
 * to stop, and the task removes its own key on cancellation or completion so the same pair can be
 * checked again.
 */
package com.veltevio.gpgame.engine.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.model.SortableName;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.FileMd5Utils;
import com.xxlib.utils.InstalledPackageUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.util.HashMap;

public class InstallCheckManager
{
    /**
     * Running tasks keyed by package name and version joined with no separator, e.g. "com.a.b" +
     * "1.2" gives "com.a.b1.2".
     */
    private HashMap<String, InstallCheckTask> checkTasks;
    private Context context;
    private static InstallCheckManager instance = null;

    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
    public static synchronized InstallCheckManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new InstallCheckManager(context);
        }
        return instance;
    }

    private InstallCheckManager(Context context)
    {
        this.context = context;
        checkTasks = new HashMap();
    }

    public void startCheck(String packageName, String version, UserMessages.FileType sourceType, String taskId, boolean isUpdate)
    {
        InstallCheckTask task = null;
        // Java interns string literals, so this block, cancelCheck and both cleanup paths lock the
        // same object; the task itself is started outside the lock.
        synchronized ("CheckInstallManager")
        {
            // A request for a key that already has a running task is ignored.
            if (!checkTasks.containsKey(packageName + version))
            {
                task = new InstallCheckTask(packageName, version, sourceType, taskId, isUpdate);
                checkTasks.put(packageName + version, task);
            }
        }
        // The thread pool executor lets several checks run in parallel instead of queuing on
        // AsyncTask's serial default.
        if (task != null)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void cancelCheck(String packageName, String version)
    {
        synchronized ("CheckInstallManager")
        {
            if (checkTasks.containsKey(packageName + version))
            {
                // cancel(false) does not interrupt the sleep; the loop notices cancellation after
                // waking and returns null, and onCancelled then removes the key.
                checkTasks.get(packageName + version).cancel(false);
            }
        }
    }

    /**
     * True only when the installed versionName equals the given version ignoring case; a package
     * that is not installed gives false.
     */
    public static boolean isInstalledWithVersion(Context context, String packageName, String version)
    {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi.versionName.equalsIgnoreCase(version))
            {
                result = true;
            }
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException)
        {
        }
        return result;
    }

    /**
     * True if the package is installed in any version.
     */
    public static boolean isInstalled(Context context, String packageName)
    {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(packageName, 0);
            result = true;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException)
        {
        }
        return result;
    }

    /**
     * Result true means install confirmed, false means timeout or error, and null means the task
     * was cancelled.
     */
    private class InstallCheckTask extends AsyncTask<Void, Void, Boolean>
    {
        String packageName;
        String version;
        UserMessages.FileType sourceType;
        String taskId;
        boolean isUpdate = false;

        public InstallCheckTask(String packageName, String version, UserMessages.FileType sourceType, String taskId, boolean isUpdate)
        {
            this.packageName = packageName;
            this.version = version;
            this.sourceType = sourceType;
            this.taskId = taskId;
            this.isUpdate = isUpdate;
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            return checkInstalled(params);
        }

        protected Boolean checkInstalled(Void... params)
        {
            // Stays null on every cancelled exit, which onResultReceived treats separately from
            // false.
            Boolean result = null;
            try
            {
                long startTime = System.currentTimeMillis();
                //每5秒检测一次，超过5分钟结束
                do
                {
                    Logger.log("CheckInstallManager", "一次检测");
                    // Sleeps first, so the first check happens 5 s after the task starts.
                    Thread.sleep(5000);
                    if (isCancelled())
                    {
                        Logger.log("CheckInstallManager", "开始检测, 已经收到广播了");
                        return result;
                    }
                    if (isInstalledWithVersion(context, packageName, version))
                    {
                        Logger.log("CheckInstallManager", "开始校验MD5");
                        String taskMD5;
                        // APK downloads are hashed at the download task's save path; other types
                        // use application.apk under downloadsDir plus taskId plus "temp", e.g.
                        // taskId "42" gives downloadsDir + "42temp/application.apk".
                        if (sourceType == UserMessages.FileType.FT_APK)
                        {
                            taskMD5 = FileMd5Utils.getMd5(new File(DownloadManager2.getInstance().findTask(taskId).getRequest().getSavePath()));
                        }
                        else
                        {
                            String path = StoragePaths.downloadsDir + taskId + "temp/application.apk";
                            taskMD5 = FileMd5Utils.getMd5(new File(path));
                        }
                        Logger.log("CheckInstallManager", "taskMD5-" + taskMD5);
                        String installedMD5 = InstalledPackageUtils.getInstalledMd5(context, packageName);
                        Logger.log("CheckInstallManager", "installedMD5-" + installedMD5);
                        // Checked again because hashing can take a while; a cancel during it wins
                        // over any match.
                        if (isCancelled())
                        {
                            Logger.log("CheckInstallManager", "计算完MD5, 已经收到广播了");
                            return result;
                        }

                        // An empty hash on either side, or a mismatch, keeps the loop polling
                        // until the timeout.
                        if (!StringUtils.isEmpty(taskMD5) && !StringUtils.isEmpty(installedMD5))
                        {
                            if (taskMD5.equals(installedMD5))
                            {
                                Logger.log("CheckInstallManager", "计算完MD5, 并且MD5相等");
                                result = true;
                                return result;
                            }
                        }
                    }
                }
                while (System.currentTimeMillis() - startTime <= 5 * 60 * 1000);
                // The loop repeats while elapsed time is at most 300,000 ms, i.e. about 60 checks
                // of 5 s plus hashing time.
                Logger.log("CheckInstallManager", "超时, 结束检查");
                result = false;
            }
            catch (Exception e)
            {
                // Any exception, including an interrupted sleep or a failed hash, ends the check
                // with false.
                Logger.log("CheckInstallManager", "检测过程出错-" + e.getMessage());
                result = false;
            }
            return result;
        }

        @Override
        protected void onCancelled()
        {
            // onCancelled runs instead of onPostExecute, so the key must be removed here too or
            // later startCheck calls for the pair would be ignored.
            super.onCancelled();
            Logger.log("CheckInstallManager", "收到" + packageName + "安装广播，不继续检测");
            synchronized ("CheckInstallManager")
            {
                checkTasks.remove(packageName + version);
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            onResultReceived(aBoolean);
        }

        /**
         * Only true triggers onUpdated or onInstalled; null and false are just logged, and the key
         * is removed in all three cases.
         */
        protected void onResultReceived(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);
            String op = "安装";
            if (isUpdate)
            {
                op = "更新";
            }
            if (aBoolean == null)
            {
                Logger.log("CheckInstallManager", "aBoolean=null");
            }
            else if (aBoolean)
            {
                Logger.log("CheckInstallManager", "检测到" + op + packageName);
                if (isUpdate)
                {
                    onUpdated();
                }
                else
                {
                    onInstalled();
                }
            }
            else
            {
                Logger.log("CheckInstallManager", "未检测到" + op + packageName);
            }

            synchronized ("CheckInstallManager")
            {
                checkTasks.remove(packageName + version);
            }
        }

        /**
         * Records the newly installed app with its current version name ("" if unavailable), marks
         * My Games for refresh, refreshes package state and dispatches status 1001.
         */
        private void onInstalled()
        {
            PackageInfo packageInfo = PackageInstallReceiver.getPackageInfo(context, packageName);
            String versionName = packageInfo != null ? packageInfo.versionName : "";
            String name = InstalledAppManager.getAppLabel(packageName);
            InstalledAppManager.getInstance(context).addApp(new SortableName(packageName, versionName, name));
            MyGamesManager.getInstance().setNeedRefresh(true);
            PackageStateManager.getInstance().onPackageChanged(packageName);
            PackageStateManager.getInstance().refresh();
            InstallManager.getInstance().dispatchStatus(packageName, 1001);
        }

        /**
         * Removes and re-adds the entry so it carries the new version; edit mode is set unless the
         * updated package is this app; dispatches status 1004.
         */
        private void onUpdated()
        {
            PackageInfo packageInfo = PackageInstallReceiver.getPackageInfo(context, packageName);
            String versionName = packageInfo != null ? packageInfo.versionName : "";
            String name = InstalledAppManager.getAppLabel(packageName);
            InstalledAppManager.getInstance(context).removeApp(packageName);
            InstalledAppManager.getInstance(context).addApp(new SortableName(packageName, versionName, name));
            MyGamesManager.getInstance().setNeedRefresh(true);
            if (!packageName.equals(AppContext.getContext().getPackageName()))
            {
                MyGamesManager.getInstance().setEditMode(true);
            }

            PackageStateManager.getInstance().onPackageChanged(packageName);
            InstallManager.getInstance().dispatchStatus(packageName, 1004);
        }
    }
}
