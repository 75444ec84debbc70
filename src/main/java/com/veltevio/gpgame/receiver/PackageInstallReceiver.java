/*
 * Keeps the installed-app list, the my-games screen and the package-state cache in step with
 * system package broadcasts, then sends a status to InstallManager. The codes are 1001 for added,
 * 1003 for removed and 1004 for replaced. Added and removed broadcasts marked EXTRA_REPLACING are
 * dropped, so an upgrade is handled only through the replaced action. On added and replaced,
 * nothing is done when InstalledAppManager already holds an entry with the same package, version
 * name and label.
 */
package com.veltevio.gpgame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.engine.account.InstallCheckManager;
import com.veltevio.gpgame.engine.account.InstalledAppManager;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.model.SortableName;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name comes from the data URI's scheme-specific part. For example,
        // "package:com.example.game" gives "com.example.game", so an intent without data can't be
        // handled.
        if (intent.getData() == null) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (replacing) {
                //替换包过程产生的广播不用管
                Logger.d("PackageInstallReceiver", "替换包导致的add,忽略");
                return;
            }
			String pe = intent.getData().getSchemeSpecificPart();
			Logger.d("PackageInstallReceiver", "安装了:" + pe + "包名的程序");

			// When the lookup fails, pi is null. The duplicate check and cancelCheck are then
			// skipped, and the app is still added with an empty version name.
			final PackageInfo pi = getPackageInfo(context, pe);
			String sign = InstalledAppManager.getAppLabel(pe);
			String versionName = "";
			if (null != pi) {
				versionName = pi.versionName;
				if (InstalledAppManager.getInstance(context).containsApp(new SortableName(pe, versionName, sign))) {
					Logger.d("PackageInstallReceiver", "这个安装广播可以忽略");
					return;
				}
				// 更新版本记录
				InstallCheckManager.getInstance(context).cancelCheck(pi.packageName, pi.versionName);
			}
			// The refresh flags and the state listeners are updated only after the installed list
			// holds the new entry.
			InstalledAppManager.getInstance(context).addApp(new SortableName(pe, versionName, sign));
			MyGamesManager.getInstance().setNeedRefresh(true);
			PackageStateManager.getInstance().onPackageChanged(pe);
			PackageStateManager.getInstance().refresh();
            InstallManager.getInstance().dispatchStatus(pe, 1001);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (replacing) {
                //替换包过程产生的广播不用管
                Logger.d("PackageInstallReceiver", "替换包导致的remove,忽略");
                return;
            }
            String peName = intent.getData().getSchemeSpecificPart();
            Logger.d("PackageInstallReceiver", "卸载了:" + peName + "包名的程序");
            // A removed package is dropped from the installed list and from both sections of the
            // state cache before listeners are told.
            InstalledAppManager.getInstance(context).removeApp(peName);
            MyGamesManager.getInstance().setNeedRefresh(true);
            PackageStateManager.getInstance().getCache().removeSecondaryItem(peName);
            PackageStateManager.getInstance().getCache().removePrimaryItem(peName);
            PackageStateManager.getInstance().notifyListeners();
            InstallManager.getInstance().dispatchStatus(peName, 1003);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			String pe = intent.getData().getSchemeSpecificPart();
			Logger.d("PackageInstallReceiver", "替换了:" + pe + "包名的程序");
			final PackageInfo cacheInfo = getPackageInfo(context, pe);
			String sign = InstalledAppManager.getAppLabel(pe);
			String versionName = "";
			if (cacheInfo != null) {
				versionName = cacheInfo.versionName;
				if (InstalledAppManager.getInstance(context).containsApp(new SortableName(pe, versionName, sign))) {
					Logger.d("PackageInstallReceiver", "这个更新广播可以忽略");
					return;
				}
				// 更新版本记录
				InstallCheckManager.getInstance(context).cancelCheck(cacheInfo.packageName,cacheInfo.versionName);
			}
			// The old entry is removed before the new one is added, so the list holds only the
			// current version of the package.
			InstalledAppManager.getInstance(context).removeApp(pe);
			InstalledAppManager.getInstance(context).addApp(new SortableName(pe, versionName, sign));
			MyGamesManager.getInstance().setNeedRefresh(true);
			// Edit mode is set only for packages other than this app.
			if (!pe.equals(AppContext.getInstance().getPackageName())) {
				MyGamesManager.getInstance().setEditMode(true);
			}
            PackageStateManager.getInstance().onPackageChanged(pe);
            InstallManager.getInstance().dispatchStatus(pe, 1004);
        }
    }

    /**
     * Returns null on any exception, including a package that is not installed. Callers must check
     * for null.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo cacheInfo = null;
        try {
            cacheInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return cacheInfo;
    }

}
