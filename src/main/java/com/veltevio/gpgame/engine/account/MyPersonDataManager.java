/*
 * Holds the current user's community home data and its last update status in a singleton, and
 * announces each change by posting an UpdateResult with both values on the default EventBus.
 * refresh checks login, sends a request, and sets the status to UpdateSuc, UpdateFail or NotLogin;
 * reset clears the data. Subscribers should read status and data from the posted event, because
 * later calls overwrite the fields.
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.model.UpdateResult;
import com.veltevio.gpgame.model.UpdateResult.UpdateStatus;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.request.UserRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的社区信息管理
 */
public class MyPersonDataManager {

    private static MyPersonDataManager instance = null;

    private UpdateStatus status;

    private ChildCommentProtos.HomeInfo personData;

    public static synchronized MyPersonDataManager getInstance() {
        if (instance == null) {
            instance = new MyPersonDataManager();
        }

        return instance;
    }

    private MyPersonDataManager() {
        // Starts with an empty HomeInfo, so getPersonData is non-null until reset is called.
        personData = ChildCommentProtos.HomeInfo.newBuilder().build();
    }

    public ChildCommentProtos.HomeInfo getPersonData() {
        return personData;
    }

    public void reset() {
        status = UpdateStatus.BecomeNull;
        // After reset, getPersonData returns null and the BecomeNull event carries null.
        personData = null;
        EventBus.getDefault().post(new UpdateResult(status, personData));
    }

    public void refresh(final boolean attention) {
        // 未登录
        if (!UserInfoManager.getUserInfo().isLogined()) {
            // NotLogin events carry whatever data is still held; it is not cleared here.
            status = UpdateStatus.NotLogin;
            EventBus.getDefault().post(new UpdateResult(status, personData));
            return;
        }

        boolean ret = UserRequest.requestPersonData(UserInfoManager.getUserInfo().getUin(), attention, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                BbsProto.BbsResult bbs = (BbsProto.BbsResult) result.data;
                if (bbs.getResult() == 0) {
                    Logger.log("MyPersonDataManager", "请求我的社区信息成功");
                    status = UpdateStatus.UpdateSuc;
                    personData = bbs.getPersonData();
                    EventBus.getDefault().post(new UpdateResult(status, personData));
                } else {
                    // A non-zero bbs result goes to onError with the same ProtoResult, so the 1001
                    // check there reads result.errorCode, not the bbs result.
                    onError(result);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                if (result.errorCode == 1001) {
                    Logger.log("MyPersonDataManager", "请求我的社区信息登录态失效");
                    // 登录重置
                    UserInfoManager.logout();
                    status = UpdateStatus.NotLogin;
                    EventBus.getDefault().post(new UpdateResult(status, personData));
                } else {
                    Logger.log("MyPersonDataManager", "请求我的社区信息失败");
                    status = UpdateStatus.UpdateFail;
                    EventBus.getDefault().post(new UpdateResult(status, personData));
                }
            }
        });
        // 请求失败
        if (!ret) {
            // When requestPersonData returns false, UpdateFail is posted at once with the data
            // still held.
            Logger.log("MyPersonDataManager", "请求我的社区信息失败");
            status = UpdateStatus.UpdateFail;
            EventBus.getDefault().post(new UpdateResult(status, personData));
        }
    }
}
