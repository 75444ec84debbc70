package com.veltevio.gpgame.module.detail.request;

import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class SoftDataQuery extends BaseRequest {

    /**
     * Sends an asynchronous lookup by package name and delivers the result through callback. The
     * boolean is whatever sendAsyncDecoded returns. The same lookup key goes into the request body
     * and its key is passed with it.
     */
    public static boolean queryByPackage(String packageName, RequestCallback callback) {
        UserMessages.RequestInfo lookupKey = buildLookupKey("REQUEST_SOFTDATA_BYPKGNAME");
        CommonProto.ClientHeader clientHeader = DeviceInfo.buildClientHeader();
        GameProto.SoftDataRequest request = GameProto.SoftDataRequest.newBuilder().setLookupKey(lookupKey).setClientHeader(clientHeader).setPackageName(packageName).build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.softDataByPkgNameUrl, request.toByteArray(), callback, lookupKey.getKey());
    }
}
