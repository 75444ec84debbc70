/*
 * Turns a ProtoResult into a NetResponse whose alias fields hold the same code and data.
 */
package com.veltevio.gpgame.net.base;

import com.veltevio.gpgame.request2.ProtoResult;

/**
 * ProtoResult under the names the pages read: code and resultCode repeat errorCode, body and
 * result repeat data.
 */
public class NetResponse extends ProtoResult {

    public int code;

    public int resultCode;

    public Object body;

    public Object result;

    public static NetResponse from(ProtoResult from) {
        // A NetResponse comes back as it is and null stays null, so nothing is copied twice.
        if (from == null || from instanceof NetResponse) {
            return (NetResponse) from;
        }
        NetResponse response = new NetResponse();
        // The chained assignment keeps the three code fields equal; setCode keeps them equal the
        // same way.
        response.errorCode = response.code = response.resultCode = from.errorCode;
        response.data = response.body = response.result = from.data;
        response.message = from.message;
        response.flags = from.flags;
        return response;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.errorCode = this.code = this.resultCode = code;
    }
}
