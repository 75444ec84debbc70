/*
 * Keeps an in-memory, id-keyed cache of task config items that callers read with getTask.
 * loadTasks fills it by requesting two lists, and only when a user with a positive uin is present
 * and the cache is empty. Both request callbacks go through handleResponse. Task updates posted on
 * the event bus are merged through putTask, so the cache follows state changes reported by other
 * code. Failed list requests are dropped without a retry.
 */
package com.veltevio.gpgame.module.task.manager;

import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.module.task.request.TaskRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Singleton cache of config items keyed by id. It is filled from the trial 101 and 102 list
 * responses and from TaskEvents.HoneyTaskEvent events. A later put replaces an earlier entry with the
 * same id.
 */
public class TaskListManager {

    /**
     * Written by request callbacks and by main-thread event delivery, and read through getTask.
     * The concurrent map lets these run without external locking.
     */
    private ConcurrentHashMap<Long, ConfigProto.ConfigItem> taskMap;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TaskListManager instance;
    private RequestCallback juniorListener;
    private RequestCallback experienceListener;

    private TaskListManager() {
        // The two listeners differ only in their log text. Their empty onError leaves the cache
        // unchanged, so a later loadTasks call requests again while the cache is still empty.
        juniorListener = new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                handleResponse(result);
                Logger.debug("GPTaskListManager", "juniorTask map size = " + taskMap.size());
            }

            @Override
            public void onError(ProtoResult result) {

            }
        };

        experienceListener = new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                handleResponse(result);
                Logger.debug("GPTaskListManager", "experience map size = " + taskMap.size());

            }

            @Override
            public void onError(ProtoResult result) {

            }
        };

        taskMap = new ConcurrentHashMap<Long, ConfigProto.ConfigItem>();
        // Registering here means the instance receives HoneyTaskEvents from the first getInstance
        // call onward.
        EventBus.getDefault().register(this);
    }

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads from each building an instance and each registering with EventBus.
     */
    public static TaskListManager getInstance() {
        if (instance == null) {
            synchronized (TaskListManager.class) {
                if (instance == null) {
                    instance = new TaskListManager();
                }
            }
        }

        return instance;
    }

    /**
     * Maps the three known trial ids to display names. Any other id returns null.
     */
    public String getTaskTypeName(long trialId) {
        if (trialId == 101) {
            return "新手任务";
        } else if (trialId == 102) {
            return "体验功能";
        } else if (trialId == 103) {
            return "下载试玩";
        }

        return null;
    }

    // 已登录且缓存为空时加载新手任务和体验功能列表
    public void loadTasks() {
        if (UserInfoManager.getUserInfo().getUin() > 0) {
            // One cached item is enough to suppress both requests. For example, if a single event
            // has already put one task, neither list is fetched.
            if (taskMap == null || taskMap.size() <= 0) {
                TaskRequest.requestTaskList(101, 0, 15, false, juniorListener);
                TaskRequest.requestTaskList(102, 0, 15, false, experienceListener);
            }
        }
    }


    /**
     * Returns null for an id that is not cached.
     */
    public ConfigProto.ConfigItem getTask(long taskId) {
        return taskMap.get(taskId);
    }

    private void putTask(ConfigProto.ConfigItem entry) {
        if (entry != null && taskMap != null) {
            taskMap.put(entry.getId(), entry);
        }
    }

    /**
     * A null or empty list is ignored, and putTask skips null entries.
     */
    public void putTasks(List<ConfigProto.ConfigItem> entries) {
        if (entries != null && entries.size() > 0 && taskMap != null) {
            for (ConfigProto.ConfigItem entry : entries) {
                putTask(entry);
            }
        }
    }

    private void handleResponse(ProtoResult result) {
        if (result == null) {
            Logger.debug("GPTaskListManager", "handleResSuccess--result=null");
        } else {
            // Error 1001 is logged as not logged in, and the cache is left untouched. Otherwise
            // result.data is cast to TaskInfoResponse.
            if (result.errorCode == 1001) {
                Logger.debug("GPTaskListManager", "handleResSuccess--no login");
                return;
            }

            TaskResponseProto.TaskInfoResponse taskInfoResp = (TaskResponseProto.TaskInfoResponse) result.data;
            if (taskInfoResp.getCode() != 0) {
                Logger.debug("GPTaskListManager", "requestTaskInfo--error code:" + taskInfoResp.getCode() + " | error msg:" + taskInfoResp.getMessage());
                return;
            }

            TaskResponseProto.TaskPageResponse resp = taskInfoResp.getPageResponse();
            if (resp == null) {
                Logger.debug("GPTaskListManager", "handleResSuccess--response=null");
                return;
            }

            // Each item replaces any cached item with the same id. Cached items missing from this
            // response are kept, not removed.
            for (ConfigProto.ConfigItem item : resp.getItemsList()) {
                taskMap.put(item.getId(), item);
            }
        }
    }


    /**
     * Delivered on the main thread. An event without a task is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        if (event != null && event.task != null) {
            Logger.debug("GPTaskListManager", "taskId:" + event.task.getId() + "  taskState:" + event.task.getState());

            putTask(event.task);
        }
    }
}
