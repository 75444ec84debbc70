/*
 * Keeps a PackageStateData cache of what the server reports about the apps installed here and
 * tells registered listeners on the main thread when it changes. refreshPackages reports the
 * installed user apps, then on another thread stores the returned package items, files every
 * returned game as a secondary item and also as a primary item when the installed copy is older
 * and a download URL exists, notifies listeners and saves the primary items to a file.
 * onPackageChanged drops primary items once a package is removed or catches up, and a scheduled
 * task advances the cache's names on a fixed period.
 */
package com.veltevio.gpgame.engine.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.veltevio.gpgame.config.GlobalConfig;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.model.SortableName;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.proto.GameProto.PackageInfoItem;
import com.veltevio.gpgame.proto.GameProto.PackageStateResponse;
import com.veltevio.gpgame.proto.SoftwareProto.AppInfo;
import com.veltevio.gpgame.proto.SoftwareProto.SoftwareItem;
import com.veltevio.gpgame.proto.SoftwareProto.SoftwareType;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.VersionUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 包括后台任务, 安装列表, 更新列表
 */
public class PackageStateManager
{
	private static PackageStateManager instance;

	/**
	 * Replaced only by notifyListeners when it is null; refreshes add into this same object.
	 */
	private PackageStateData cache;

	/**
	 * notifyListeners iterates over a copy, so a listener may add or remove itself during its
	 * callback.
	 */
	private ArrayList<StateListener> listeners;
	private Context context;

	/**
	 * Null when no context existed at construction; getHandler tries again later.
	 */
	private Handler handler;

	private PackageStateManager(Context context)
	{
		this.context = context;
		listeners = new ArrayList<StateListener>();
		if (getContext() != null)
		{
			handler = new Handler(getContext().getMainLooper());
		}
		cache = new PackageStateData();
		ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(1);

		// With an initial delay of 0, the name rotation starts at once and repeats every
		// packageStateRefreshMs. The executor lives only in this local variable and is never shut down.
		// If RefreshTask.run() throws, the executor suppresses every later run.
		scheduled.scheduleAtFixedRate(new RefreshTask(), 0, GlobalConfig.packageStateRefreshMs, TimeUnit.MILLISECONDS);
	}

	public void refresh()
	{
		refreshPackages(null);
	}

	/**
	 * Collection and the request run on a new thread. The callback gets onSuccess(null) after
	 * listeners are notified, or onError(null) when the request fails or sendPackageState returns
	 * false; on failure the cache is marked not dirty and MyGamesManager observers are told the
	 * data is unavailable.
	 */
	public void refreshPackages(final RequestCallback callback)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();

				ArrayList<SoftwareItem> softwareObjects = collectInstalledApps();
				Logger.log("PackageStateManager", "softwareObjects size " + softwareObjects.size());

				boolean success = GameRequest.sendPackageState(softwareObjects, new RequestCallback()
				{
					@Override
					public void onSuccess(final ProtoResult result)
					{
						// Processing moves to another thread, so the version lookups and file
						// write below do not run on the callback's thread.
						new Thread()
						{
							@Override
							public void run()
							{
								super.run();

								PackageStateResponse response = (PackageStateResponse) result.data;

								cache.setPackages(new ArrayList<PackageInfoItem>(response.getPackageItemsList()));

								ArrayList<GameInfo> temp = new ArrayList<GameInfo>(response.getGamesList());
								Logger.log("PackageStateManager", "返回的游戏：" + temp.size());
								// Every returned game becomes a secondary item; it is also a
								// primary item only when installed with a non-empty version, the
								// package name is non-empty, comparing installed against server
								// version gives a negative value and a download URL exists.
								// Example: installed 1.2, server 1.3 with a URL gives both; a game
								// not installed gives only a secondary item.
								for (int i = 0; i < temp.size(); i++)
								{
									temp.get(i).getGame().getApk().getId();
									String pkgName = temp.get(i).getGame().getApk().getPackageName();
									String newVersion = temp.get(i).getGame().getApk().getVersionName();
									PackageInfo info = PackageInstallReceiver.getPackageInfo(context, pkgName);
									if (info != null)
									{
										String oldVersion = info.versionName;
										if (!StringUtils.isEmpty(oldVersion)
												&& !StringUtils.isEmpty(pkgName)
												&& VersionUtils.compare(oldVersion, newVersion) < 0
												&& !StringUtils.isEmpty(GameInfoUtils.getDownloadUrl(temp.get(i))))
										{
											cache.addPrimaryItem(temp.get(i));
										}
									}
									cache.addSecondaryItem(temp.get(i));
								}
								cache.setDirty(true);

								MyGamesManager.getInstance().setNeedRefresh(true);
								if (MyGamesManager.getInstance().isEditMode())
								{
									MyGamesManager.getInstance().applyPendingTopPkgs();
								}
								notifyListeners();

								if (callback != null)
								{
									callback.onSuccess(null);
								}

								// The primary list is written after notification and the callback;
								// the returned flag is only logged.
								boolean result = GPGameDownloadInfo.saveNeedUpdateGamesToFile(getCache().getPrimaryItems(), StoragePaths.downloadConfigDir + "NeedUpdateGames.v2list");
								Logger.log("PackageStateManager", "save NeedUpdateGames-->" + result);
							}
						}.start();
					}

					@Override
					public void onError(ProtoResult result)
					{
						Logger.log("PackageStateManager", "onFailure:" + result.errorCode + ", " + result.data);
						cache.setDirty(false);

						if (callback != null)
						{
							callback.onError(null);
						}

						MyGamesManager.getInstance().notifyObserversUnavailable();
					}
				});

				// A false return gets the same handling as onError.
				if (!success)
				{
					cache.setDirty(false);

					if (callback != null)
					{
						callback.onError(null);
					}

					MyGamesManager.getInstance().notifyObserversUnavailable();
				}
			}
		}.start();
	}

	/**
	 * 采集当前设备上的所有安装的应用软件
	 * 
	 * @return array of each's reporting item
	 */
	private ArrayList<SoftwareItem> collectInstalledApps()
	{
		ArrayList<SortableName> apps = new ArrayList<SortableName>();

		apps.addAll(InstalledAppManager.getInstance(context).getApps());

		// 根据上面的设备应用数据，制作应用上报项
		ArrayList<SoftwareItem> reportingItems = new ArrayList<SoftwareItem>();

		for (SortableName item : apps)
		{
			// Only user apps are reported. Flag 1 marks names listed under PREINSTALLED_APPS and
			// flag 0 marks the rest. System apps never updated are skipped.
			if (InstalledAppManager.isUserApp(item.name))
			{
				if ((PreferenceUtils.contains(item.name, PreferenceUtils.PREINSTALLED_APPS)))
				{
					AppInfo app = AppInfo.newBuilder().setExtra(item.extra).setSortKey(item.sortKey)
							.setName(item.name).build();
					SoftwareItem reportingItem = SoftwareItem.newBuilder().setFlag(1)
							.setType(SoftwareType.SWT_NormalApp).setAppInfo(app).build();
					reportingItems.add(reportingItem);
				}
				else
				{
					AppInfo app = AppInfo.newBuilder().setExtra(item.extra).setSortKey(item.sortKey)
							.setName(item.name).build();

					SoftwareItem reportingItem = SoftwareItem.newBuilder().setFlag(0)
							.setType(SoftwareType.SWT_NormalApp).setAppInfo(app).build();
					reportingItems.add(reportingItem);
				}
			}
		}
		return reportingItems;
	}

	public static synchronized PackageStateManager getInstance()
	{
		if (instance == null)
		{
			instance = new PackageStateManager(AppContext.getContext());
		}
		return instance;
	}

	public void addListener(StateListener listener)
	{
		this.addListener(listener, true);
	}

	public void removeListener(StateListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * A listener already present is ignored without a notification. With notifyImmediately every
	 * listener, not only the new one, receives the current cache.
	 */
	public void addListener(StateListener listener, boolean notifyImmediately)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
			if (notifyImmediately)
			{
				notifyListeners();
			}
		}
	}

	private Context getContext()
	{
		if (context == null)
		{
			context = AppContext.getContext();
		}
		return context;
	}

	private Handler getHandler()
	{
		if (handler == null && getContext() != null)
		{
			handler = new Handler(getContext().getMainLooper());
		}
		return handler;
	}

	public PackageStateData getCache()
	{
		return cache;
	}

	/**
	 * Empty names are ignored. The primary item is kept only when the package is still installed
	 * and its version compares lower than the server's; when the package is gone or has no primary
	 * item, removePrimaryItem is called anyway. Example: after an uninstall info is null, so the
	 * entry is removed.
	 */
	public void onPackageChanged(String packageName)
	{
		if (!StringUtils.isEmpty(packageName))
		{
			PackageInfo info = PackageInstallReceiver.getPackageInfo(context, packageName);

			GameInfo item = cache.findPrimaryItem(packageName);
			if (info != null && item != null)
			{
				if (VersionUtils.compare(info.versionName, GameInfoUtils
						.getVersionName(item)) >= 0)
				{
					cache.removePrimaryItem(packageName);
				}
			}
			else
			{
				cache.removePrimaryItem(packageName);
			}

			MyGamesManager.getInstance().setNeedRefresh(true);
			notifyListeners();
		}
	}

	/**
	 * Posts to the main looper and returns at once; with no handler the notification is dropped.
	 */
	public void notifyListeners()
	{
		if (getHandler() != null)
		{
			getHandler().post(new Runnable()
			{
				public void run()
				{
					// copy to prevent concurrent modification error
					ArrayList<StateListener> listenersCopy = new ArrayList<StateListener>(listeners);
					for (StateListener listener : listenersCopy)
					{
						if (cache == null)
						{
							cache = new PackageStateData();
						}
						listener.onStateChanged(getCache());
					}
				}
			});
		}
	}

	/**
	 * Extends TimerTask only to be a Runnable; the scheduled executor runs it, not a Timer.
	 */
	private class RefreshTask extends TimerTask
	{
		@Override
		public void run()
		{
			cache.nextName();
			cache.nextSpecialName();
			notifyListeners();
		}
	}

	/**
	 * Called on the main looper with the live cache object, not a snapshot.
	 */
	public interface StateListener
	{
		public void onStateChanged(PackageStateData state);
	}
}
