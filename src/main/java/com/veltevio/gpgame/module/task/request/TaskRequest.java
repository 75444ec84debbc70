/*
 * Builds the task requests and sends them to ServerUrls.HONEY_TASK_URL. Each static method fills
 * one sub-message and wraps it in a TaskInfoResponse with code 0 and a type number paired with
 * that sub-message: 1 for the submit request, 3 for the trial submit, 5 for the claim request and
 * 7 for the reward request. The envelope's bytes go through the inherited buildRequest with the
 * number 1214 into a Packet, whose bytes are sent through the shared ProtoRequest instance. The
 * methods keep no state of their own, so they can be called in any order.
 */
package com.veltevio.gpgame.module.task.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.model.TaskResponseProto.TaskClaimRequest;
import com.veltevio.gpgame.model.TaskResponseProto.TaskInfoResponse;
import com.veltevio.gpgame.model.TaskResponseProto.TaskRewardRequest;
import com.veltevio.gpgame.model.TaskResponseProto.TaskSubmitRequest;
import com.veltevio.gpgame.model.TaskResponseProto.TaskTrialSubmit;
import com.veltevio.gpgame.model.UserMessages.Packet;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.List;

public class TaskRequest extends BaseRequest {

    /**
     * taskIds      完成的任务
     * trialIds     完全的游戏试玩待定
     * page         页面类型
     * */
    public static boolean requestTaskPage(List<Long> taskIds, List<Long> trialIds,
                                          TaskResponseProto.TaskPageType page, RequestCallback callback) {
        TaskSubmitRequest.Builder submitRequestBuilder = TaskSubmitRequest.newBuilder();
        // A null or empty list adds nothing, so the repeated field stays empty and the page can be
        // requested with no ids at all.
        if (taskIds != null && taskIds.size() > 0) {
            submitRequestBuilder.addAllTaskIds(taskIds);
        }
        if (trialIds != null && trialIds.size() > 0) {
            submitRequestBuilder.addAllTrialIds(trialIds);
        }
        // The page must not be null, because generated protobuf setters throw NullPointerException
        // on null.
        submitRequestBuilder.setPageType(page);
        TaskSubmitRequest submitRequest = submitRequestBuilder.build();
        // The TaskInfoResponse builder serves as the outgoing envelope here, with the submit
        // request as its payload.
        TaskInfoResponse.Builder taskInfoResponse = TaskInfoResponse.newBuilder();
        taskInfoResponse.setCode(0).setType(1).setSubmitRequest(submitRequest);
        TaskInfoResponse res = taskInfoResponse.build();
        // All four methods wrap with the same number 1214, so only the inner type and sub-message
        // tell the requests apart.
        Packet userRequest = buildRequest(1214, res.toByteArray());
        // Returns sendAsyncDefault's boolean unchanged, and the callback is passed straight
        // through to it.
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.HONEY_TASK_URL, userRequest.toByteArray(), callback);
    }

    /**
     * trialId      试玩id
     * lastTaskId   上一页最后一个任务的id, 第一页为0
     * count        每页条数
     * loadMore     是否加载更多
     **/
    public static boolean requestTaskList(long trialId, long lastTaskId, int count, boolean loadMore, RequestCallback callback) {
        // Every field is set on each call. A lastTaskId of 0 and a loadMore of false are still
        // written.
        TaskTrialSubmit trialSubmit = TaskTrialSubmit.newBuilder()
                .setTrialId(trialId).setGameId(lastTaskId).setProgress(count).setFinished(loadMore).build();
        TaskInfoResponse.Builder taskInfoResponse = TaskInfoResponse.newBuilder();
        // Type 3 goes with the trial submit set here.
        taskInfoResponse.setCode(0).setType(3).setTrialSubmit(trialSubmit);
        TaskInfoResponse res = taskInfoResponse.build();
        Packet userRequest = buildRequest(1214, res.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.HONEY_TASK_URL, userRequest.toByteArray(), callback);
    }

    /**
     * taskIds  查询状态的任务
     * */
    public static boolean requestTaskStates(List<Long> taskIds, RequestCallback callback) {
        // Unlike requestTaskPage, taskIds is not checked here. A protobuf addAll throws on a null list
        // or on a null element.
        TaskClaimRequest request = TaskClaimRequest.newBuilder().addAllTaskIds(taskIds).build();
        TaskInfoResponse.Builder taskInfoResponse = TaskInfoResponse.newBuilder();
        // Type 5 goes with the claim request; an empty list still sends a claim request with no
        // ids.
        taskInfoResponse.setCode(0).setType(5).setClaimRequest(request);
        TaskInfoResponse res = taskInfoResponse.build();
        Packet userRequest = buildRequest(1214, res.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.HONEY_TASK_URL, userRequest.toByteArray(), callback);
    }

    /**
     * taskId is written into the reward id field of TaskRewardRequest, and count is sent as given,
     * including zero or negative values.
     */
    public static boolean updateTaskState(long taskId, ConfigProto.TaskState state, int count, RequestCallback callback) {
        // The state must not be null because getNumber() is called on it. Only its number is
        // sent.
        TaskRewardRequest request = TaskRewardRequest.newBuilder()
                .setRewardId(taskId).setState(state.getNumber()).setCount(count).build();
        TaskInfoResponse.Builder taskInfoResponse = TaskInfoResponse.newBuilder();
        // Type 7 goes with the reward request.
        taskInfoResponse.setCode(0).setType(7).setRewardRequest(request);
        TaskInfoResponse res = taskInfoResponse.build();
        Packet userRequest = buildRequest(1214, res.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.HONEY_TASK_URL, userRequest.toByteArray(), callback);
    }

}
