/*
 * Sends forum resource, moderation and permission requests as asynchronous unencrypted calls.
 * sendResourceInfo and sendResourceQuery wrap a BbsProto message in a BbsResult of type 1 or 25
 * under packet type 1052 to bbsDataUrl. sendMuzzleEdit uses a GroupInfo of type 31 under 1051 to
 * bbsPostsUrl. sendPlatformCheck uses a MailProtos message with sub-command 1 under 1055 to
 * bbsMessageCenterUrl. All four pack with buildRequestFromMessage and return the send result.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class ResourceRequest extends BaseRequest {

    /**
     * 资源信息录入
     */
    public static boolean sendResourceInfo(GroupProtos.DataType infoType, int uin, int body, int lastPostId, int count, int loadType, RequestCallback callback) {
        boolean r = false;
        // A null callback skips the request and returns false. sendMuzzleEdit and
        // sendPlatformCheck send regardless.
        if (callback != null) {
            // uin is written to noticeType, lastPostId to orderType, count to infoId and loadType
            // to flag. body and infoType fill the fields of the same name.
            BbsProto.ResourceInfo builder = BbsProto.ResourceInfo.newBuilder().setBody(body).setNoticeType(uin).setOrderType(lastPostId).setInfoId(count).setFlag(loadType).setInfoType(infoType).build();
            BbsProto.BbsResult result = BbsProto.BbsResult.newBuilder().setVersion(0).setType(1).setResourceInfo(builder).build();
            UserMessages.Packet header = buildRequestFromMessage(1052, result.toByteString());
            r = ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, header.toByteArray(), callback);
        }
        return r;
    }


    /**
     * 资源查询
     */
    public static boolean sendResourceQuery(int uin, int pageFrom, int pageTo, int signal, int count, RequestCallback callback) {
        boolean r = false;
        if (callback != null) {
            // pageTo goes to mode, count to decode, signal to signal, uin to func and pageFrom to
            // junk. The null-callback guard works as in sendResourceInfo.
            BbsProto.ResourceQuery builder = BbsProto.ResourceQuery.newBuilder().setMode(pageTo).setDecode(count).setSignal(signal).setFunc(uin).setJunk(pageFrom).build();
            BbsProto.BbsResult result = BbsProto.BbsResult.newBuilder().setVersion(0).setType(25).setResourceQuery(builder).build();
            UserMessages.Packet header = buildRequestFromMessage(1052, result.toByteString());
            r = ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, header.toByteArray(), callback);
        }
        return r;
    }

    /**
     * 禁言用户
     */
    public static boolean sendMuzzleEdit(int uid, GroupProtos.MuzzleDuration duration, String reason, RequestCallback callback) {
        // The muzzle record has type 1 and carries the reason text and the duration. reason must
        // not be null, since the protobuf string setter rejects it.
        GroupProtos.MuzzleRecord muzzleRecord = GroupProtos.MuzzleRecord.newBuilder().setType(1).setContent(reason).setDuration(duration).build();
        // The user id uid is sent as appId, with edit type New.
        GroupProto.MuzzleEdit builder = GroupProto.MuzzleEdit.newBuilder().setAppId(uid).setEditType(GroupProtos.EditType.XXBBSEditType_New).setMuzzleRecord(muzzleRecord).build();
        GroupProto.GroupInfo header = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(31).setMuzzleEdit(builder).build();
        UserMessages.Packet message = buildRequestFromMessage(1051, header.toByteString());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, message.toByteArray(), callback);
    }

    /** 检测是否具有官方权限
     */
    public static boolean sendPlatformCheck(int versionCode, String pkgName, RequestCallback callback) {
        // The PlatformCheck message is empty, so sub-command 1 and packet type 1055 alone identify
        // the check.
        MailProto.PlatformCheck builder = MailProto.PlatformCheck.newBuilder().build();
        MailProto.MailProtos headerHeader = MailProto.MailProtos.newBuilder().setVersion(0).setSubCmd(1).setPlatformCheck(builder).build();
        UserMessages.Packet header = buildRequestFromMessage(1055, headerHeader.toByteString());
        return ProtoRequest.getInstance().sendAsyncDefault( ServerUrls.bbsMessageCenterUrl, header.toByteArray(), callback);
    }
}
