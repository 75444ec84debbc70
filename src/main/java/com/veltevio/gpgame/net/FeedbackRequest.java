package com.veltevio.gpgame.net;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.protocol.FeedbackProtocol;
import com.veltevio.gpgame.protocol.FileProtocol;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.List;

/**
 * The user's feedback with its pictures: a FeedbackProtocol.FeedbackRequest sent as packet
 * command 2002 to the base API URL; the reply is FeedbackProtocol.FeedbackResponse. Returns false
 * when nothing was sent.
 */
public class FeedbackRequest {

    public static boolean send(FeedbackProtocol.XXFeedBackType type, String content, String contact, int contactType,
                               List<FileProtocol.UploadFile> files, RequestCallback callback) {
        FeedbackProtocol.FeedbackRequest.Builder request = FeedbackProtocol.FeedbackRequest.newBuilder()
                .setHeader(DeviceInfo.buildClientHeader())
                .setType(type)
                .setContent(content)
                .setContact(contact)
                .setContactType(contactType);
        if (files != null) {
            request.addAllFiles(files);
        }
        byte[] packet = BaseRequest.buildRequest(2002, request.build().toByteArray()).toByteArray();
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.baseApiUrl, packet, callback);
    }
}
