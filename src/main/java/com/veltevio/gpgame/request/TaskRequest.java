package com.veltevio.gpgame.request;

import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Claims the reward of a community task through the task service (command 1214, state
 * ClaimHoney); the listener gets 0 on success, else the server's or the network's error code.
 */
public class TaskRequest {

    public interface OnRewardListener {
        void onResult(int errorCode);
    }

    public static boolean getTaskReward(int taskId, int timestamp, final OnRewardListener listener) {
        return com.veltevio.gpgame.module.task.request.TaskRequest.updateTaskState(taskId,
                ConfigProto.TaskState.XXHoneyTaskState_ClaimHoney, timestamp, new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        listener.onResult(((TaskResponseProto.TaskInfoResponse) result.data).getCode());
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        listener.onResult(result.errorCode);
                    }
                });
    }
}
