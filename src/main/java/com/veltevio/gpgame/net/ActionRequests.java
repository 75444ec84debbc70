package com.veltevio.gpgame.net;

import com.veltevio.gpgame.proto.ActionProtos;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.request.GiftSubjectRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Event and subject requests, sent through GiftSubjectRequest; each reply is read as the message
 * its page expects.
 */
public class ActionRequests {

    /** Events, a page of count from offset. */
    public static boolean requestActionList(int offset, int count, RequestCallback callback) {
        return GiftSubjectRequest.requestGiftSubject(offset, count, NetApi.expect(ActionProtos.ActionListResponse.class, callback));
    }

    /** Subjects of one type, a page of count. */
    public static boolean requestSubjects(int page, int count, int subjectType, RequestCallback callback) {
        return GiftSubjectRequest.requestGiftSubjectList(subjectType, page, count, NetApi.expect(ActionProtos.ActionListResponse.class, callback));
    }

    /** The games of one subject. */
    public static boolean requestSubjectGames(int subjectId, int start, int count, RequestCallback callback) {
        return GiftSubjectRequest.requestGiftSubjectDetail(subjectId, start, count, NetApi.expect(GameProto.GameListResponse.class, callback));
    }

    /** The gifts of one subject. */
    public static boolean requestSubjectGifts(int subjectId, int start, int count, RequestCallback callback) {
        return GiftSubjectRequest.requestGiftSubjectDetail(subjectId, start, count, NetApi.expect(GameProto.GiftListResponse.class, callback));
    }
}
