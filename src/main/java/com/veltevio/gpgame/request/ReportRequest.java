/*
 * Sends gift requests for games. Each method fills one GiftProtos sub-message, wraps it in a
 * GiftPacket with version 0 and its command, and packs it with buildRequest from the raw bytes. It
 * then posts the packet asynchronously and returns the boolean from sendAsyncDefault.
 */
package com.veltevio.gpgame.request;

import android.content.Context;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Gift packets use type 1702 and gameGiftUrl. Commands are 1 a game's gift page, 5 claim one gift,
 * 7 delete expired gifts and 9 a gift list by type.
 */
public class ReportRequest extends BaseRequest {

    public static boolean requestGameGifts(Context context, String pkgName, int lastGiftId, int count, int pageIndex, RequestCallback callback) {
        // The arguments land in differently named fields: lastGiftId in versionCode, count in
        // giftType and pageIndex in giftId, while pkgName fills pkgName.
        GiftProtos.ReportDetail detail = GiftProtos.ReportDetail.newBuilder().setPkgName(pkgName).setVersionCode(lastGiftId).setGiftType(count).setGiftId(pageIndex).build();
        GiftProtos.GiftPacket packet = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(1).setReportDetail(detail).build();
        UserMessages.Packet header = buildRequest(1702, packet.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, header.toByteArray(), callback);
    }

    public static boolean deleteExpiredGifts(Context context, boolean all, int giftId, RequestCallback callback) {
        // Flag is 1 when all is true, otherwise 0.
        GiftProtos.ReportFlag flag = GiftProtos.ReportFlag.newBuilder().setFlag(all ? 1 : 0).setId(giftId).build();
        // giftId goes into the id field beside the flag, so the named gift is sent even when all
        // is true.
        GiftProtos.GiftPacket packet = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(7).setReportFlag(flag).build();
        UserMessages.Packet header = buildRequest(1702, packet.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, header.toByteArray(), callback);
    }

    public static boolean claimGift(Context context, int giftId, RequestCallback callback) {
        // The gift id is sent as reportId in a ReportQuery, the only field set.
        GiftProtos.ReportQuery query = GiftProtos.ReportQuery.newBuilder().setReportId(giftId).build();
        GiftProtos.GiftPacket packet = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(5).setReportQuery(query).build();
        UserMessages.Packet header = buildRequest(1702, packet.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, header.toByteArray(), callback);
    }

    public static boolean requestGiftList(GiftProtos.GiftDataListType listType, int startIndex, int count, String content, RequestCallback callback) {
        // startIndex is sent as reasonId and count as giftCurrentCode. A null content becomes an
        // empty string, because protobuf string setters reject null.
        GiftProtos.ReportReason reason = GiftProtos.ReportReason.newBuilder()
                .setListType(listType)
                .setReasonId(startIndex)
                .setGiftCurrentCode(count)
                .setContent(content == null ? "" : content).build();
        GiftProtos.GiftPacket packet = GiftProtos.GiftPacket.newBuilder().setVersion(0).setCmd(9).setReportReason(reason).build();
        UserMessages.Packet header = buildRequest(1702, packet.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftUrl, header.toByteArray(), callback);
    }

}
