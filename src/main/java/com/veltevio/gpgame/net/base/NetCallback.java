package com.veltevio.gpgame.net.base;

import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * RequestCallback under the names the pages use: a NetCallback can be handed to ProtoRequest
 * directly. Success reaches onSuccess and onResponse, failure reaches onFailure, onError and onFail
 * (the pages implement one name of each), all with a NetResponse.
 */
public interface NetCallback extends RequestCallback {

    default void onSuccess(NetResponse response) {
    }

    default void onResponse(NetResponse response) {
    }

    default void onFailure(NetResponse response) {
    }

    default void onError(NetResponse response) {
    }

    default void onFail(NetResponse response) {
    }

    @Override
    default void onSuccess(ProtoResult result) {
        NetResponse response = NetResponse.from(result);
        onSuccess(response);
        onResponse(response);
    }

    @Override
    default void onError(ProtoResult result) {
        NetResponse response = NetResponse.from(result);
        onFailure(response);
        onError(response);
        onFail(response);
    }
}
