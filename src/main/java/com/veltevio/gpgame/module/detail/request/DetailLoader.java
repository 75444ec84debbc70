package com.veltevio.gpgame.module.detail.request;

import com.veltevio.gpgame.net.NetApi;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * A game's detail, looked up by package name through SoftDataQuery; the reply is read as the
 * message its page expects.
 */
public class DetailLoader {

    /** The detail page's lookup; appName only names the caller's source. */
    public static boolean load(String packageName, String appName, RequestCallback callback) {
        return SoftDataQuery.queryByPackage(packageName, NetApi.expect(GameProto.AppDetailResponse.class, callback));
    }

    /** The gift page's lookup of the gift's game; the query carries only the package name. */
    public static boolean loadGameDetail(int gameId, String packageName, RequestCallback callback) {
        return SoftDataQuery.queryByPackage(packageName, NetApi.expect(GameProto.GameDetailResponse.class, callback));
    }
}
