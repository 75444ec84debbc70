package com.veltevio.gpgame.module.my.message.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Chat with one user of the message centre, sent under command 1057; the reply is a
 * FeedbackProto.Response. A false return means the request was not sent.
 */
public class ChatApi extends BaseRequest {

    /**
     * One page of count messages older than the cursor; time stamp 0 asks for the newest page.
     */
    public static boolean requestChatList(int uid, int timeStamp, int seq, int count, RequestCallback callback) {
        FeedbackProto.ChatListReq request = FeedbackProto.ChatListReq.newBuilder().setUid(uid)
                .setTimeStamp(timeStamp).setSeq(seq).setCount(count).build();
        return send(FeedbackProto.Response.newBuilder().setResult(0).setChatListReq(request).build(), callback);
    }

    public static boolean sendMessage(int uid, String content, RequestCallback callback) {
        FeedbackProto.SendMsgReq request = FeedbackProto.SendMsgReq.newBuilder().setUid(uid).setContent(content).build();
        return send(FeedbackProto.Response.newBuilder().setResult(0).setSendMsgReq(request).build(), callback);
    }

    private static boolean send(FeedbackProto.Response body, RequestCallback callback) {
        UserMessages.Packet userRequest = buildRequest(1057, body.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }
}
