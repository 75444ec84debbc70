/*
 * Sends one key and value pair. The pair is placed in a version 0 KeyValueMessage with request
 * command 1, packed under command 1709 with the user's login, and posted to the favorite URL; the
 * send result is returned.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.KeyValueProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class KeyValueRequest extends BaseRequest {
    public static boolean requestKeyValue(String key, String value, RequestCallback cb){
        KeyValueProtos.KeyValuePair pair = KeyValueProtos.KeyValuePair.newBuilder()
                .setKey(key)
                .setValue(value)
                .build();
        UserMessages.Packet packet = buildRequest(1709,
                KeyValueProtos.KeyValueMessage.newBuilder()
                        .setVersion(0)
                        .setRequestCmd(1)
                        .setPair(pair)
                        .build().toByteArray());
        return ProtoRequest.getInstance().send(ServerUrls.favoriteUrl, packet.toByteArray(), cb);
    }
}
