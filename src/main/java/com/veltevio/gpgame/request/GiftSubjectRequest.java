/*
 * Provides four gift subject queries built in two styles. requestGiftSubject and
 * requestGiftSubjectDetail wrap a query in a version 0 SubjectEnvelope under command 1703 with the
 * user's login, then send the Packet to the gift subject URL. These two differ only in inner
 * request command 3 or 5 and in which query field is set. requestGiftSubjectList and
 * requestGiftModuleList instead send a bare query, carrying a lookup key and the client header, to
 * their own URLs for asynchronous decoding.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GiftSubjectProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class GiftSubjectRequest extends BaseRequest {
    /**
     * Asks for a module page of count entries starting at startPos, using inner command 3.
     */
    public static boolean requestGiftSubject(int startPos, int count, RequestCallback cb){
        GiftSubjectProto.ModuleQuery query = GiftSubjectProto.ModuleQuery.newBuilder()
                .setStartPos(startPos)
                .setCount(count)
                .build();

        UserMessages.Packet packet = buildRequest(1703,
                GiftSubjectProto.SubjectEnvelope.newBuilder()
                        .setVersion(0)
                        .setRequestCmd(3)
                        .setModuleQuery(query)
                        .build().toByteArray());
        return ProtoRequest.getInstance().send(ServerUrls.giftSubjectUrl, packet.toByteArray(), cb);
    }

    /**
     * Asks for the entries of the one subject chosen by subjectId, using inner command 5.
     */
    public static boolean requestGiftSubjectDetail(int subjectId, int startPos, int count, RequestCallback cb){
        GiftSubjectProto.SubjectQuery query = GiftSubjectProto.SubjectQuery.newBuilder()
                .setSubjectId(subjectId)
                .setStartPos(startPos)
                .setCount(count)
                .build();

        UserMessages.Packet packet = buildRequest(1703,
                GiftSubjectProto.SubjectEnvelope.newBuilder()
                        .setVersion(0)
                        .setRequestCmd(5)
                        .setSubjectQuery(query)
                        .build().toByteArray());

        return ProtoRequest.getInstance().send(ServerUrls.giftSubjectUrl, packet.toByteArray(), cb);
    }

    /**
     * No Packet or login key is attached here; startId, startPos and count travel in the query
     * under the REQUEST_XXGIFTSUBJECTDATA_LIST key.
     */
    public static boolean requestGiftSubjectList(int startId, int startPos, int count, RequestCallback cb){
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        UserMessages.RequestInfo info = buildLookupKey("REQUEST_XXGIFTSUBJECTDATA_LIST");
        GameProto.GiftSubjectListRequest request = GameProto.GiftSubjectListRequest.newBuilder()
                .setRequestInfo(info)
                .setStartId(startId)
                .setStartPos(startPos)
                .setCount(count)
                .setClientHeader(header)
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.gameGiftWelfareUrl, request.toByteArray(), cb, info.getKey());
    }

    /**
     * Has the same shape as requestGiftSubjectList, but uses a GameModuleListRequest, the module
     * list key and the alternate module data URL.
     */
    public static boolean requestGiftModuleList(int startId, int startPos, int count, RequestCallback cb) {
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        UserMessages.RequestInfo info = buildLookupKey("REQUEST_XXMODULEDATA_LIST");
        GameProto.GameModuleListRequest request = GameProto.GameModuleListRequest.newBuilder()
                .setRequestInfo(info)
                .setStartId(startId)
                .setStartPos(startPos)
                .setCount(count)
                .setClientHeader(header)
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.moduleDataAltUrl, request.toByteArray(), cb, info.getKey());
    }
}
