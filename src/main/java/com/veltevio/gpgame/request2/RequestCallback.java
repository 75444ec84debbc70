/*
 * Receives an asynchronous request's ProtoResult through either onSuccess or onError.
 */
package com.veltevio.gpgame.request2;

public interface RequestCallback {

    public void onSuccess(ProtoResult result);

    public void onError(ProtoResult result);
}
