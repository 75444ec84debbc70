/*
 * Pauses running downloads when the device loses its network or moves from Wi-Fi to mobile data,
 * and resumes them in priority order once Wi-Fi returns. Each paused task is recorded three ways:
 * its URL in pausedTaskKeys, a TaskInfo in the static stoppedTasks list, and a preference entry
 * under "KEY_WIFI_STOP_TASK_PRE_" plus its URL. onResult adds tasks that the download engine
 * stopped while no network is reported, so they are resumed too. On mobile data, any recorded
 * pauses lead either to a confirmation dialog or to stopAllTasks, depending on the
 * "is_download_only_wifi" preference. initialize must run before any broadcast or event arrives,
 * because it creates the lists and registers the listener.
 */
package com.veltevio.gpgame.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download2.DownloadEventBus;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.veltevio.gpgame.engine.account.NetworkReachabilityManager;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.service.GPDownloadNotifyManager;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPDialogActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.DialogConfig.ActionListener;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DownloadControllByNetReceiver extends BroadcastReceiver implements
		ResultListener {
	/**
	 * Last network type this receiver acted on. The mobile branch reads it to detect a direct
	 * switch from Wi-Fi, and the delayed thread sets it to TYPE_NONE.
	 */
	private int networkType;

	/**
	 * URLs or task ids paused since Wi-Fi was last seen. A non-empty list on mobile data triggers
	 * the dialog or the stop. It is cleared on Wi-Fi, on either dialog button, and by the delayed
	 * thread.
	 */
	private ArrayList<String> pausedTaskKeys;
	/**
	 * Set when the dialog activity is launched and reset by either button. It is also reset when
	 * Wi-Fi returns and GPDialogActivity.instance is finished, which keeps a second dialog from
	 * opening.
	 */
	public static boolean dialogShowing = false;

	/**
	 * Static and filled in step with stoppedTaskKeys, so index i of one matches index i of the
	 * other. initialize replaces both lists, so it discards anything recorded before.
	 */
	private static ArrayList<TaskInfo> stoppedTasks;
	private static ArrayList<String> stoppedTaskKeys;

	/**
	 * True while the 5-second thread started by a loss of network from Wi-Fi is waiting. A mobile
	 * or Wi-Fi broadcast clears it, so the thread then changes nothing.
	 */
	private boolean stopPending = false;

	/**
	 * Must be called once before the receiver is used, or the lists are still null when onReceive
	 * or onResult touch them. A second call registers this listener with DownloadEventBus again.
	 */
	public void initialize(int initNetworkType) {
		networkType = initNetworkType;
		DownloadEventBus.getInstance().addListener(this);
		pausedTaskKeys = new ArrayList<>();
		stoppedTasks = new ArrayList<>();
		stoppedTaskKeys = new ArrayList<>();
	}

	/**
	 * Reads the new network type and takes one of three branches: mobile, Wi-Fi or none. Any other
	 * type value changes nothing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// Falls back to asking NetworkReachabilityManager when the intent carries no type.
			int currentNetworkType = intent.getIntExtra("kReachabilityKey",
                    NetworkReachabilityManager.getNetworkType(context));
			switch (currentNetworkType) {
				case NetworkReachabilityManager.TYPE_MOBILE: // 移动网络
					Logger.d("DownloadControllByNetReceiver", "切换成数据网络了，停止所有的下载任务，并且弹出对话框");
					// Tasks are paused here only on a direct switch from Wi-Fi. Example: Wi-Fi,
					// then no network, then mobile within 5 s. The no-network branch has already
					// paused the tasks and set stopPending, so this loop is skipped, but
					// pausedTaskKeys still holds them and the dialog or stop below runs.
					if (networkType == NetworkReachabilityManager.TYPE_WIFI && !stopPending) {
						// Loops over a copy, so the manager's own collection isn't walked while
						// tasks are being paused.
						ArrayList<DownloadTask> list = new ArrayList<>(
								DownloadManager2.getInstance().getTasks());
						for (DownloadTask task : list) {
							if (task.getStatus() == 2
									|| task.getStatus() == 4) {
								Logger.d("DownloadControllByNetReceiver","切换成数据网络主动停止的任务："
										+ GPGameDownloadInfo.initXxSoftDataFromFile(task.getRequest().getUrl()).mTitleName);
								DownloadHelper.pauseTask(task.getRequest().getUrl(), false);
								GPDownloadNotifyManager.getInstance().setAutoStart(true);
								GPDownloadNotifyManager.getInstance().refreshStopNotification();
								if (!pausedTaskKeys.contains(task.getRequest().getUrl())) {
									pausedTaskKeys.add(task.getRequest().getUrl());
								}
								//数据网络下，使用SharedPreferences暂时存储停止下载的任务key
								if (!stoppedTaskKeys.contains(task.getRequest().getUrl())) {
									stoppedTasks.add(TaskConverter.toTaskInfo(task));
									stoppedTaskKeys.add(task.getRequest().getUrl());
									PrefsUtils.putString(
											"KEY_WIFI_STOP_TASK_PRE_" + task.getRequest().getUrl(),
											task.getRequest().getUrl());
								}
							}
						}
					}
					networkType = NetworkReachabilityManager.TYPE_MOBILE;
					stopPending = false;
					// Runs even when no task was paused in this broadcast, because keys left over
					// from the no-network branch or from onResult still count. The preference
					// defaults to true when unset.
					if (pausedTaskKeys.size() != 0) {
						if (PrefsUtils.getBoolean(
								"is_download_only_wifi", true)) {
							showNoWifiDialog();
						} else {
							stopAllTasks();
						}
					}
					break;
				case NetworkReachabilityManager.TYPE_WIFI: // WIFI网络
					Logger.d("DownloadControllByNetReceiver", "WIFI状态下");
					// Clearing stopPending first makes a pending 5-second thread do nothing, so a
					// short drop from Wi-Fi to none and back keeps networkType as Wi-Fi.
					stopPending = false;
					networkType = NetworkReachabilityManager.TYPE_WIFI;
					pausedTaskKeys.clear();
					GPDownloadNotifyManager.getInstance().setAutoStart(false);
					// The list is sorted so that tasks with lower priority values resume first.
					// The third argument to resumeTask grows by 400 per task in that order: 0,
					// 400, 800 and so on.
					Collections.sort(stoppedTasks, new DownloadPriorityComparator());
					for (int i = 0; i < stoppedTasks.size(); i++) {
						//WIFI下，清除保存的停止任务key信息
						PrefsUtils.remove("KEY_WIFI_STOP_TASK_PRE_" + stoppedTasks.get(i).getTaskId());
						DownloadHelper.resumeTask(stoppedTasks.get(i).getTaskId(), false,i * 400);
						// Only the statistics report is inside the try. The task has already been
						// resumed, so a parse or report failure is printed and the loop moves on
						// to the next task.
						try {
							GameInfo appInfo = GameInfo.parseFrom(GPGameDownloadInfo.initXxSoftDataFromFile(stoppedTasks.get(i).getTaskId()).mXxSoftData);
							DataReportUtil.reportKeyValues(1049,
									"name", GameInfoUtils.getName(appInfo), //游戏名
									"pkg", GameInfoUtils.getPackageName(appInfo)); //包名
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Closes a no-Wi-Fi dialog left open from the mobile branch. The flag is reset
					// only if the activity instance exists.
					if (dialogShowing) {
						if (GPDialogActivity.instance != null) {
							GPDialogActivity.instance.finish();
							dialogShowing = false;
						}
					}
					stoppedTasks.clear();
					stoppedTaskKeys.clear();
					break;
				// Unlike the mobile branch, this branch pauses active tasks whatever the previous
				// network type was.
				case NetworkReachabilityManager.TYPE_NONE:// 无网络
					Logger.d("DownloadControllByNetReceiver", "无网络了，停止所有的下载任务，主动停止");
					ArrayList<DownloadTask> list = new ArrayList<>(
							DownloadManager2.getInstance().getTasks());
					for (DownloadTask task : list) {
						if (task.getStatus() == 2
								|| task.getStatus() == 4) {
							Logger.d("DownloadControllByNetReceiver","断网主动停止的任务："
									+ GPGameDownloadInfo.initXxSoftDataFromFile(task.getRequest().getUrl()).mTitleName);
							DownloadHelper.pauseTask(task.getRequest().getUrl(), false);
							GPDownloadNotifyManager.getInstance().setAutoStart(true);
							GPDownloadNotifyManager.getInstance().refreshStopNotification();
							if (!pausedTaskKeys.contains(task.getRequest().getUrl())) {
								pausedTaskKeys.add(task.getRequest().getUrl());
							}
							//无网络的时候，使用SharedPreferences暂时存储停止下载的任务key
							if (!stoppedTaskKeys.contains(task.getRequest().getUrl())) {
								stoppedTasks.add(TaskConverter.toTaskInfo(task));
								stoppedTaskKeys.add(task.getRequest().getUrl());
								PrefsUtils.putString(
										"KEY_WIFI_STOP_TASK_PRE_"
												+ task.getRequest().getUrl(),
										task.getRequest().getUrl());
							}
						}
					}
					// Starts the delay only when the network was lost from Wi-Fi. If no mobile or
					// Wi-Fi broadcast arrives within 5000 ms, the thread forgets the paused keys
					// and records TYPE_NONE. If the network is lost from mobile data, networkType
					// stays TYPE_MOBILE.
					if (networkType == NetworkReachabilityManager.TYPE_WIFI) {
						stopPending = true;
						new Thread() {

							@Override
							public void run() {
								super.run();
								try {
									sleep(5000L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (stopPending) {
									pausedTaskKeys.clear();
									stopPending = false;
									networkType = NetworkReachabilityManager.TYPE_NONE;
								}
							}
						}.start();
					}
					break;
			}
		}
	}

	/**
	 * Records a main task (index 1) that ended with error type 1 while the device reports no
	 * network, using its task id as the key. The task is not paused here. The TaskInfo comes
	 * straight from the event, so a later Wi-Fi broadcast resumes it like the others.
	 */
	@Override
	public void onResult(TaskGroup event) {
		if (event.getIndex() == 1) {
			if (event.getMainTask().getErrorType() == 1) {
				if (NetworkReachabilityManager.getNetworkType(AppContext.getContext()) == NetworkReachabilityManager.TYPE_NONE) {
					Logger.d("DownloadControllByNetReceiver","因为断网问题停止了下载：1, "
									+ GPGameDownloadInfo.initXxSoftDataFromFile(event.getMainTask().getTaskId()).mTitleName);
					GPDownloadNotifyManager.getInstance().setAutoStart(true);
					GPDownloadNotifyManager.getInstance().refreshStopNotification();
					if (!pausedTaskKeys.contains(event.getMainTask().getTaskId())) {
						pausedTaskKeys.add(event.getMainTask().getTaskId());
					}
					//使用SharedPreferences暂时存储停止下载的任务key
					if (!stoppedTaskKeys.contains(event.getMainTask().getTaskId())) {
						stoppedTasks.add(event.getMainTask());
						stoppedTaskKeys.add(event.getMainTask().getTaskId());
						PrefsUtils.putString(
								"KEY_WIFI_STOP_TASK_PRE_"
										+ event.getMainTask().getTaskId(), event
										.getMainTask().getTaskId());
					}
				}
			}
		}
	}

	/**
	 * Calls stopTask for each paused key and drops the stopped records. The preference entry
	 * removed for position i is taken from stoppedTasks, not from pausedTaskKeys. When
	 * stoppedTasks is shorter, the exception is caught and the stop still happens. pausedTaskKeys
	 * itself is left for the caller to clear.
	 */
	private void stopAllTasks() {
		GPDownloadNotifyManager.getInstance().setAutoStart(false);
		for (int i = 0; i < pausedTaskKeys.size(); i++) {
			DownloadHelper.stopTask(pausedTaskKeys.get(i), false);
			try{
				PrefsUtils.remove("KEY_WIFI_STOP_TASK_PRE_"
						+ stoppedTasks.get(i).getTaskId());
			}catch (IndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}

		//清除stoppedTasks，stoppedTasks在停止任务的时候收集数据了
		stoppedTasks.clear();
		stoppedTaskKeys.clear();
	}

	/**
	 * Opens the dialog through CommonDialogs. Both buttons finish the hosting activity, clear
	 * pausedTaskKeys and reset the flag. Only the positive button calls stopAllTasks. After the
	 * negative button, tasks stay in stoppedTasks, so the next Wi-Fi broadcast resumes them.
	 */
	private void showNoWifiDialog() {
		if (!dialogShowing) {
			dialogShowing = true;
			DialogConfig builder = new DialogConfig();
			final Context c = AppContext.getContext();
			builder.canceledOnTouchOutside = false;
			builder.content = c.getString(R.string.gp_game_download_download_no_wifi_confirm);
			builder.title = c.getString(R.string.continuation);
			builder.message = c.getString(R.string.cancel);
			builder.listener = new DialogConfig.ActionListener() {
				@Override
				public void onPositiveClick(final Dialog dialog, final Context c1) {
					stopAllTasks();
					((Activity) c1).finish();
					pausedTaskKeys.clear();
					dialogShowing = false;
				}

				@Override
				public void onNegativeClick(final Dialog dialog, final Context c1) {
					((Activity) c1).finish();
					pausedTaskKeys.clear();
					dialogShowing = false;
				}
			};
			CommonDialogs.startDialogActivity(builder);
		}
	}

	/**
	 * Raw Comparator that casts both arguments to TaskInfo and puts the lower priority value
	 * first, so priorities 3 and 1 sort as 1, 3. It never returns 0, so equal priorities compare
	 * as 1 in either order.
	 */
	public static class DownloadPriorityComparator implements Comparator {

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareByPriority((TaskInfo) obj1, (TaskInfo) obj2);
		}

		public int compareByPriority(TaskInfo t1, TaskInfo t2) {
			return t1.getPriority() < t2.getPriority() ? -1 : 1;
		}
	}

	/**
	 * Raw Comparator that casts both arguments to DownloadTask and orders them by request offset,
	 * smallest first. It never returns 0.
	 */
	public static class TaskFinishTimeComparator implements Comparator {

		@Override
		public int compare(Object obj1, Object obj2) {
			return compareByFinishTime((DownloadTask) obj1,
					(DownloadTask) obj2);
		}

		public int compareByFinishTime(DownloadTask t1, DownloadTask t2) {
			return t1.getRequest().getOffset() < t2.getRequest().getOffset() ? -1
					: 1;
		}
	}

}
