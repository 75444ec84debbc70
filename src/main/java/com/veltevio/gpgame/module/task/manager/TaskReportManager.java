/*
 * Submits task state changes to the server and handles the results on the client. The client work
 * covers the loading dialog, toasts, the honey balance credit, analytics event 6104, and a
 * HoneyTaskEvent for subscribers. reportTaskState is the entry point. It keeps one pending
 * complete-task report in a cache, so that on error 1001 the user is logged out and shown a
 * login-expired dialog, and after a successful login the same report is sent again. Server codes
 * 1101 to 1105 trigger queryTaskState, which fetches the task's current state and applies the same
 * credit and event. The cache and the dialog are shared instance fields, so only one of each is
 * tracked at a time.
 */
package com.veltevio.gpgame.module.task.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.account.CurrentActivityHolder;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.module.task.request.TaskRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TaskReportManager {

    private static TaskReportManager instance;
    /**
     * Only the most recent loading dialog is tracked; showLoading dismisses the previous one
     * first.
     */
    private Dialog loadingDialog;
    /**
     * Holds at most one pending report. It is set only for the complete-task state and only when
     * empty, so a second completion report does not replace one already cached.
     */
    private TaskReportCache cache;

    private TaskReportManager() {}

    public static synchronized TaskReportManager getInstance() {
        if (instance == null) {
            synchronized (TaskReportManager.class) {
                if (instance == null) {
                    instance = new TaskReportManager();
                }
            }
        }

        return instance;
    }

    /**
     * <p>提交任务完成状态</p>
     */
    public void reportTaskState(final ConfigProto.ConfigItem entry, final ConfigProto.TaskState state, final boolean isToast, final RequestCallback callback) {
        // With no entry, or no logged-in uin (a uin of 0 or less), the method returns without a
        // toast and without calling the callback.
        if (entry == null || UserInfoManager.getUserInfo().getUin() <= 0) {
            return;
        }

        if (isToast) {
            showLoading();
        }

        // 缓存本次提交，登录失效重新登录后再次提交
        if (cache == null && state == ConfigProto.TaskState.XXHoneyTaskState_CompleteTask) {
            // The callback is stored too, so that a resubmission after login still notifies the
            // original caller.
            cache = new TaskReportCache(entry, state, isToast, callback);
        }

        // updateTaskState returning false means the request was not sent. The block at the end
        // then clears the cache, dismisses the dialog and shows the no-network toast, and the
        // callback is never called on that path.
        if (!TaskRequest.updateTaskState(entry.getId(), state, 0, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                // The cache is cleared before the result is parsed. An onError routed from this
                // method therefore finds no cached report, even when its result carries error
                // 1001.
                clearCache();

                // A null result, missing data or a missing report response is handed to onError.
                // That path dismisses the dialog, shows a failure toast and calls the callback's
                // onError.
                if (result == null) {
                    onError(null);
                } else {
                    if (result.data == null) {
                        onError(result);
                        return;
                    }

                    TaskResponseProto.TaskInfoResponse resp = (TaskResponseProto.TaskInfoResponse) result.data;
                    // Code 0 with a report response dismisses the dialog and handles any returned
                    // task. It then calls the callback's onSuccess, even when no task came back.
                    if (resp.getCode() == 0) {
                        TaskResponseProto.TaskReportResponse response = resp.getReportResponse();
                        if (response == null) {
                            onError(result);
                        } else {
                            dismissLoading();
                            if (response.getTask() != null) {

                                ConfigProto.ConfigItem task = response.getTask();
                                Logger.debug("GPTaskReportManager", "reportTaskState--taskId:" + task.getId() + "|taskName:"
                                        + task.getName() + "|taskState:" + task.getState());

                                // State 3 credits the balance locally by adding the task amount to
                                // the stored balance. For example, a stored 50 plus an amount of
                                // 20 gives setBalance(70). Task type 1 switches the toast to the
                                // game-trial wording.
                                if (task.getState() == 3) {
                                    String toastMessage = AppContext.getContext().getString(R.string.gp_game_task_get_honey_by_normal_task, task.getName());
                                    if (task.getTaskType() == 1) {
                                        toastMessage = AppContext.getContext().getString(R.string.gp_game_task_get_honey_by_game_trial_task, task.getName());
                                    }
                                    HoneyManager.getInstance().setBalance(PreferenceUtils.getInt("HONEY_MONEY_BALANCE") + task.getAmount());
                                    ViewJumpManager.showTaskToast(AppContext.getContext(), toastMessage, task.getAmount(), AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_toast_honey));

                                    // 领取蜂蜜记录
                                    Map<String, String> extMap = new HashMap<String, String>();
                                    extMap.put("keyId", String.valueOf(task.getId()));
                                    extMap.put("task_name", task.getName());
                                    // The trial game's name goes into the event only when the
                                    // whole nested chain exists and the name is non-empty.
                                    if (task.getExtra() != null
                                            && task.getExtra().getTrial() != null
                                            && task.getExtra().getTrial().getInfo() != null
                                            && !TextUtils.isEmpty(task.getExtra().getTrial().getInfo().getName())) {
                                        extMap.put("name", task.getExtra().getTrial().getInfo().getName()); // 试玩游戏
                                    }
                                    DataReportUtil.reportExEvent(6104, extMap);
                                } else if (task.getState() == 1) {
                                    ToastUtils.show(R.string.gp_game_task_get_task_success_toast); // 领取任务成功
                                }

                                // A HoneyTaskEvent is posted for every returned task, whatever its state,
                                // so subscribers such as TaskListManager update their copy.
                                TaskEvents.HoneyTaskEvent taskEvent = new TaskEvents.HoneyTaskEvent();
                                taskEvent.task = response.getTask();
                                EventBus.getDefault().post(taskEvent);
                            }

                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    } else {
                        // Any other code shows the server's message, and the callback is not
                        // called in this branch.
                        dismissLoading();

                        ToastUtils.show(resp.getMessage());
                        if (resp.getCode() == 1101
                                ||resp.getCode() == 1102
                                ||resp.getCode() == 1103
                                || resp.getCode() == 1104
                                || resp.getCode() == 1105) {

                            // Codes 1101 to 1105 resync the task's state quietly, with isToast
                            // false. That query still credits the balance if the task turns out to
                            // be in state 3.
                            queryTaskState(entry.getId(), false);
                        }
                    }
                }
            }

            @Override
            public void onError(ProtoResult result) {
                dismissLoading();

                // On error 1001 the cached report is kept for resubmission after login, and the
                // generic failure toast is skipped. The callback's onError runs in both branches.
                if (result != null && result.errorCode == 1001) {
                    // 请求异常-登录失效
                    UserInfoManager.logout(); // 清理玩家信息
                    showLoginExpired();
                } else {
                    clearCache();

                    String toastMessage = AppContext.getContext().getString(R.string.gp_game_task_get_task_failed_toast);
                    // The toast depends on the entry's state at the time of the call. State 0
                    // gives the get-task text, state 2 the get-honey text, and any other state
                    // keeps the get-task default.
                    switch (entry.getState()) {
                        case 0:
                            // 领取任务失败
                            toastMessage = AppContext.getContext().getString(R.string.gp_game_task_get_task_failed_toast);
                            break;

                        case 2:
                            // 领取奖励失败
                            toastMessage = AppContext.getContext().getString(R.string.gp_game_task_get_honey_failed_toast);
                            break;

                        default:
                            break;
                    }

                    ToastUtils.show(toastMessage);
                }

                if (callback != null) {
                    callback.onError(result);
                }
            }
        })) {
            clearCache();
            dismissLoading();
            ToastUtils.show(R.string.gp_game_no_net);
        }
    }

    private void showLoading() {
        // Dismissing first keeps at most one tracked dialog. The new one is created against the
        // activity that CurrentActivityHolder reports.
        dismissLoading();
        loadingDialog = CommonDialogs.createDefaultLoadingDialog(CurrentActivityHolder.getInstance().getActivity());
    }

    private void dismissLoading() {
        // The field is cleared both after a normal dismiss and after an IllegalArgumentException,
        // so a later call never dismisses the same dialog twice.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            if (loadingDialog != null) {
                loadingDialog = null;
            }
        }
    }

    private void showLoginExpired() {
        Context appContext = AppContext.getContext();

        DialogConfig config = new DialogConfig();
        config.setShowButtons(true);
        config.setButtonText(appContext.getString(R.string.tips));
        // Not cancelable, so the dialog closes only through one of its two buttons. Each button
        // decides what happens to the cached report.
        config.setCancelable(false);
        config.setMessage(appContext.getString(R.string.cancel));
        config.setTitle(appContext.getString(R.string.ok));
        config.setContent((CharSequence) appContext.getString(R.string.gp_user_login_expired_msg));
        config.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                // 登录
                UserCenterEngine.getInstance().loginForResult(context, new LoginCallback() {
                    @Override
                    public void onResult(int code) {
                        // Code 0 resubmits the cached report and then posts a RequestResultEvent with result 100.
                        // Code 2 drops the cache. Any other code keeps it.
                        if (code == 0) {
                            Logger.debug("GPTaskReportManager", "login success");
                            if (cache != null) {
                                Logger.debug("GPTaskReportManager", "have catch");
                                // The cache is still set during this call, so reportTaskState does
                                // not replace it; the resubmitted request's own callbacks clear
                                // it.
                                reportTaskState(cache.task, cache.state, cache.isToast, cache.callback);
                            }

                            TaskEvents.RequestResultEvent resultEvent = new TaskEvents.RequestResultEvent();
                            resultEvent.result = 100;
                            EventBus.getDefault().post(resultEvent);
                        } else if (code == 2) {
                            clearCache();
                        }
                    }
                }, 24);
                // The dialog is dismissed and its hosting activity finished right after
                // loginForResult returns; the login result arrives later through onResult.
                dialog.dismiss();

                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                // Declining to log in drops the pending report, so it is never resubmitted.
                clearCache();
                dialog.dismiss();

                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
        });

        CommonDialogs.startDialogActivity(config);
    }

    /**
     * Queries a single task by id. State 3 credits the balance locally whatever isToast is.
     * isToast controls only the toast and the 6104 event. A HoneyTaskEvent for the first item is posted
     * in any state. Errors are only logged, and no callback is invoked.
     */
    public void queryTaskState(long taskId, final boolean isToast) {
        // The query API takes a list of ids, so the single id is wrapped in a one-element list.
        ArrayList<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);

        TaskRequest.requestTaskStates(taskIds, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                if (result == null) {
                    Logger.debug("GPTaskReportManager", "requestTaskInfo--result=null");
                } else {
                    // result.data is cast to TaskInfoResponse. A non-zero code is only logged, and
                    // no event is posted.
                    TaskResponseProto.TaskInfoResponse taskResp = (TaskResponseProto.TaskInfoResponse) result.data;
                    if (taskResp.getCode() != 0) {
                        Logger.debug("GPTaskReportManager", "requestTaskInfo--error code:" + taskResp.getCode() + " | error msg:" + taskResp.getMessage());
                    } else {
                        TaskResponseProto.TaskQueryResponse resp = taskResp.getQueryResponse();
                        if (resp == null) {
                            Logger.debug("GPTaskReportManager", "requestTaskInfo--response=null");
                        } else {
                            // Only the first returned item is used, and nothing happens when the
                            // list is empty.
                            if (resp.getItemList() != null && resp.getItemCount() > 0) {
                                // 解析任务数据
                                ConfigProto.ConfigItem task = resp.getItem(0);
                                Logger.debug("GPTaskReportManager", "requestTaskInfo--taskId:" + task.getId() + "|taskName:" + task.getName() + "|taskState:" + task.getState());

                                if (task.getState() == 3) {
                                    if (isToast) {
                                        String toastMessage = AppContext.getContext().getString(R.string.gp_game_task_get_honey_by_normal_task, task.getName());
                                        if (task.getTaskType() == 1) {
                                            toastMessage = AppContext.getContext().getString(R.string.gp_game_task_get_honey_by_game_trial_task, task.getName());
                                        }
                                        ViewJumpManager.showTaskToast(AppContext.getContext(), toastMessage, resp.getItem(0).getAmount(), AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_toast_honey));

                                        // 领取蜂蜜记录
                                        Map<String, String> extMap = new HashMap<String, String>();
                                        extMap.put("keyId", String.valueOf(task.getId()));
                                        extMap.put("task_name", task.getName());
                                        if (task.getExtra() != null
                                                && task.getExtra().getTrial() != null
                                                && task.getExtra().getTrial().getInfo() != null
                                                && !TextUtils.isEmpty(task.getExtra().getTrial().getInfo().getName())) {
                                            extMap.put("name", task.getExtra().getTrial().getInfo().getName()); // 试玩游戏
                                        }
                                        DataReportUtil.reportExEvent(6104, extMap);
                                    }

                                    // 更新钱包信息
                                    HoneyManager honeyManager = HoneyManager.getInstance();
                                    // This credit runs for state 3 whether or not isToast is set.
                                    // It adds the amount to the balance stored under
                                    // HONEY_MONEY_BALANCE.
                                    int balance = PreferenceUtils.getInt("HONEY_MONEY_BALANCE");
                                    honeyManager.setBalance(task.getAmount() + balance);
                                }

                                TaskEvents.HoneyTaskEvent taskEvent = new TaskEvents.HoneyTaskEvent();
                                taskEvent.task = resp.getItem(0);
                                EventBus.getDefault().post(taskEvent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ProtoResult result) {
                if (result.errorCode == 1001) {
                    Logger.debug("GPTaskReportManager", "requestTaskInfo--no login");
                }
            }
        });
    }

    /**
     * Does nothing when no report is cached. Otherwise it blanks the cached fields before dropping
     * the reference.
     */
    private void clearCache() {
        if (cache != null) {
            cache.reset();
            cache = null;

            Logger.debug("GPTaskReportManager", "clearCache");
        }
    }

    /**
     * Holds the arguments of one pending report, so that reportTaskState can be called again with
     * them after a login.
     */
    private class TaskReportCache {
        private ConfigProto.ConfigItem task;
        private ConfigProto.TaskState state;
        private boolean isToast;

        public RequestCallback callback;

        private TaskReportCache(ConfigProto.ConfigItem task, ConfigProto.TaskState state, boolean isToast, RequestCallback callback) {
            this.task = task;
            this.state = state;
            this.isToast = isToast;
            this.callback = callback;
        }

        /**
         * Sets the state to NotGotTask rather than null, and clears the task and callback
         * references.
         */
        public void reset() {
            this.task = null;
            this.state = ConfigProto.TaskState.XXHoneyTaskState_NotGotTask;
            this.isToast = false;
            this.callback = null;
        }
    }
}
