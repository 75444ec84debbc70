package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class MiscRequest extends BaseRequest {
        /**
         * Record and mark-read share command 1060 and floatUrl. They differ only in the inner
         * request command (5 or 17) and in which query field is set.
         */
        public static boolean requestRecord(int cursorId, int cursorFlag, int count, RequestCallback cb){
        MessageProtos.MessageQuery query = MessageProtos.MessageQuery.newBuilder()
                .setPageIndex(cursorFlag)
                .setId(cursorId)
                .setFlags(count)
                .build();

        // Inner command 5 with a MessageQuery of the cursor flag, the cursor id and the page size.
        UserMessages.Packet packet = buildRequest(1060,
                MessageProtos.MessageListResponse.newBuilder()
                        .setQuery(query)
                        .setVersion(0)
                        .setRequestCmd(5)
                        .build().toByteArray());
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.floatUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }

    /**
     * Marks the notice id as read; -1 marks every notice.
     */
    public static boolean markRead(int id, RequestCallback cb){
        MessageProtos.MessageDetailRequest detailReq = MessageProtos.MessageDetailRequest.newBuilder()
                .setId(id)
                .build();

        // Inner command 17 with a detail request carrying only the id.
        UserMessages.Packet packet = buildRequest(1060,
                MessageProtos.MessageListResponse.newBuilder()
                        .setDetailRequest(detailReq)
                        .setVersion(0)
                        .setRequestCmd(17)
                        .build().toByteArray());
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.floatUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }
}
