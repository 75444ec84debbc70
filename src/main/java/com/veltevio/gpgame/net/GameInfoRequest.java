/*
 * Builds a module-data request for one pushed module id, posts it undecoded to the module data
 * url, and turns the reply bytes into a GameProto.JumpInfo before handing the same ProtoResult to
 * the caller's NetCallback.
 */
package com.veltevio.gpgame.net;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Written for BaseActivity's push handling (the tree has no such request): asks where a pushed
 * module id leads. The bare ModuleDataRequest (lookup key REQUEST_MODULE_JUMP_INFO) goes to the
 * module data url; the reply is a bare GameProto.JumpInfo.
 */
public class GameInfoRequest extends BaseRequest {

    public static boolean requestModule(int moduleId, final NetCallback callback) {
        // This RequestInfo goes into the request as its common info, and its key is also passed as
        // the send's last argument.
        UserMessages.RequestInfo commonInfo = buildLookupKey("REQUEST_MODULE_JUMP_INFO");
        GameProto.ModuleDataRequest request = GameProto.ModuleDataRequest.newBuilder()
                .setCommonInfo(commonInfo)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .setModuleId(moduleId)
                .build();
        // sendAsyncRaw does not decode the reply, so on success result.data holds the raw body
        // bytes; false means nothing was sent and no callback will come.
        return ProtoRequest.getInstance().sendAsyncRaw(ServerUrls.moduleDataUrl, request.toByteArray(), new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                try {
                    result.data = GameProto.JumpInfo.parseFrom((byte[]) result.data);
                } catch (InvalidProtocolBufferException e) {
                    // An unreadable body becomes parse error 1003 with no data and goes to
                    // onError, so the NetCallback's failure hooks run instead of its success
                    // hooks.
                    result.errorCode = 1003;
                    result.data = null;
                    callback.onError(result);
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult result) {
                // Network and HTTP failures pass through unchanged, with ProtoRequest's own codes
                // such as 1008 or 1999.
                callback.onError(result);
            }
        }, commonInfo.getKey());
    }
}
