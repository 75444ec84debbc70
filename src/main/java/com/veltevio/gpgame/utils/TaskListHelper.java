/*
 * Refreshes the cached task list: refresh sends a MyTask page request with two empty id lists, and
 * a reply whose code is 0 has its items stored in TaskListManager. The listener receives false at
 * once when the request is not sent, and otherwise the outcome of the reply. The boolean return
 * lets the caller tell "not sent" apart from a reply that arrives later.
 */
package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.request.TaskRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * Asks the task service for the user's task page again (command 1214, MyTask page), keeps the
 * returned tasks in TaskListManager and tells the listener whether that worked.
 */
public class TaskListHelper {

    public interface OnRefreshListener {
        void onRefreshed(boolean result);
    }

    public static boolean refresh(final OnRefreshListener listener) {
        boolean sent = TaskRequest.requestTaskPage(new ArrayList<Long>(), new ArrayList<Long>(),
                TaskResponseProto.TaskPageType.XXHoneyTaskPage_MyTask, new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        TaskResponseProto.TaskInfoResponse response = (TaskResponseProto.TaskInfoResponse) result.data;
                        // A null payload or any non-zero code counts as failure, and the cached
                        // tasks are then left as they were.
                        boolean ok = response != null && response.getCode() == 0;
                        if (ok) {
                            TaskListManager.getInstance().putTasks(response.getTaskListData().getItemsList());
                        }
                        listener.onRefreshed(ok);
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        // A transport or server error is reported the same way as a bad code, so
                        // the listener only ever sees true or false.
                        listener.onRefreshed(false);
                    }
                });
        // When the request is not sent, the listener is told false directly and the same flag is
        // returned, so callers can treat it like a failed reply.
        if (!sent) {
            listener.onRefreshed(false);
        }
        return sent;
    }
}
