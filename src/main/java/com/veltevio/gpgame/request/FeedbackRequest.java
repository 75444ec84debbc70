/*
 * Sends one user feedback report, with device details, to the base API as packet type 1001.
 * sendFeedback fills a Feedback message from the client header, the device model, the source and
 * param. It places the text in one of three content fields chosen by contentType and adds any
 * network records. It then wraps the message in a FeedbackPacket with command 5 before the
 * asynchronous send.
 */
package com.veltevio.gpgame.request;

import android.os.Build;
import android.text.TextUtils;

import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.ItemModels;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

public class FeedbackRequest extends BaseRequest {

    public static boolean sendFeedback(ItemModels.FeedbackSource source, String param, String content, int contentType, ArrayList<UserMessages.NetworkInfo> networkInfos, RequestCallback callback) {
        CommonProto.ClientHeader clientHeader = DeviceInfo.buildClientHeader();
        ItemModels.Feedback.Builder builder = ItemModels.Feedback.newBuilder().setClientHeader(clientHeader).setParam(param)
                .setFlag(0).setModel(Build.MODEL).setSource(source);

        // The text goes into primary (1), secondary (2) or extra (3) content. An empty or null
        // text, or any other contentType such as 0, leaves all three fields unset.
        if (!TextUtils.isEmpty(content)) {
            switch (contentType) {
                case 1:
                    builder.setPrimaryContent(content);
                    break;
                case 2:
                    builder.setSecondaryContent(content);
                    break;
                case 3:
                    builder.setExtraContent(content);
                    break;
            }
        }
        // A null list adds nothing, so the feedback is sent without network records.
        if (networkInfos != null) builder.addAllNetworkInfos(networkInfos);
        builder.build();
        UserMessages.Packet header = buildRequest(1001, ItemModels.FeedbackPacket.newBuilder().setVersion(0).setCmd(5).setFeedback(builder).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.baseApiUrl, header.toByteArray(), callback);
    }

}
