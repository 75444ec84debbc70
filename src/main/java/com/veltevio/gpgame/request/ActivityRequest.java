/*
 * Builds the activity info request. An empty SplashAdRequest is wrapped in a version 0 message
 * with request command 3. That message is packed by the inherited buildRequest under command 1901,
 * with the current user's uin and login key, and sent to the ad URL.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.AdProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class ActivityRequest extends BaseRequest {
    public static boolean requestActivityInfo(RequestCallback cb){
        AdProtos.SplashAdRequest splashAdRequest = AdProtos.SplashAdRequest.newBuilder().build();
        UserMessages.Packet packet = buildRequest(1901,
                AdProtos.SplashAdResponse.newBuilder()
                        .setVersion(0)
                        .setRequestCmd(3)
                        .setSplashAdRequest(splashAdRequest)
                        .build()
                        .toByteArray());
        // The return value is whatever ProtoRequest.send reports, and the reply goes to cb.
        return ProtoRequest.getInstance().send(ServerUrls.adUrl, packet.toByteArray(), cb);
    }
}
