package com.veltevio.gpgame.request;

import android.content.Context;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Gift packets use type 1702 and gameGiftUrl. Commands are 1 detail, 5 query by id, 7 flag and 9
 * reason.
 */
public class ReportRequest extends BaseRequest {

    public static boolean sendReportDetail(Context context, String pkgName, int versionCode, int giftType, int giftId, RequestCallback callback) {
        GiftProtos.ReportDetail detail = GiftProtos.ReportDetail.newBuilder().setPkgName(pkgName).setVersionCode(versionCode).setGiftType(giftType).setGiftId(giftId).build();
        GiftProtos.GiftPacket packet = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(1).setReportDetail(detail).build();
        UserMessages.Packet header = buildRequest(1702, packet.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, header.toByteArray(), callback);
    }

    public static boolean sendReportFlag(Context context, boolean isSet, int id, RequestCallback callback) {
        // Flag is 1 when isSet is true, otherwise 0.
        GiftProtos.ReportFlag builder = GiftProtos.ReportFlag.newBuilder().setFlag(isSet ? 1 : 0).setId(id).build();
        GiftProtos.GiftPacket header = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(7).setReportFlag(builder).build();
        UserMessages.Packet body = buildRequest(1702, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, body.toByteArray(), callback);
    }

    public static boolean sendReportById(Context context, int reportId, RequestCallback callback) {
        GiftProtos.ReportQuery builder = GiftProtos.ReportQuery.newBuilder().setReportId(reportId).build();
        GiftProtos.GiftPacket header = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(5).setReportQuery(builder).build();
        UserMessages.Packet body = buildRequest(1702, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, body.toByteArray(), callback);
    }

    public static boolean sendReportReason(GiftProtos.GiftDataListType giftDataListType, int reasonId, int giftCurrentCode, String content, RequestCallback callback) {
        // Null content is sent as an empty string, since protobuf string setters throw
        // NullPointerException on null. The other string arguments in this class are passed
        // through unchecked.
        GiftProtos.ReportReason builder = GiftProtos.ReportReason.newBuilder()
                .setListType(giftDataListType)
                .setReasonId(reasonId)
                .setGiftCurrentCode(giftCurrentCode)
                .setContent(content == null ? "" : content).build();
        GiftProtos.GiftPacket header = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(9).setReportReason(builder).build();
        UserMessages.Packet body = buildRequest(1702, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, body.toByteArray(), callback);
    }

}
