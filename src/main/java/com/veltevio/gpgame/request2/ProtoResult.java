package com.veltevio.gpgame.request2;

import com.veltevio.gpgame.module.gpgroup.exception.ApiException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupOperationException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupStateException;

/**
 * Outcome of one request. errorCode follows PbConverter (1000 = parsed body in data, 1001 login
 * expired, 1003 parse error, 1004 server error with the result in data, 1006 unknown cmd with the
 * raw body); ProtoRequest adds 1008 (no network), 1998 (HTTP status other than 200) and 1999
 * (connection or IO failure). flags holds the HTTP status of the reply, 0 when none came.
 */
public class ProtoResult {

    public int errorCode;

    public Object data;

    public String message;

    public int flags;

    public ProtoResult() {
    }

    public ProtoResult(int errorCode, Object data, String message) {
        this.errorCode = errorCode;
        this.data = data;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * null for a parsed body (errorCode 1000). Otherwise the group module's exception for the
     * case: 1001 GroupStateException (login state), 1004 ApiException with the server's result
     * code, 1003/1006 GroupOperationException (unreadable reply), and a plain Exception for
     * network failures.
     */
    public static Throwable toException(ProtoResult result) {
        if (result == null) {
            return new Exception("no result");
        }
        switch (result.errorCode) {
            case 1000:
                return null;
            case 1001:
                return new GroupStateException();
            case 1004:
                return new ApiException().setCode(result.data instanceof Integer ? (Integer) result.data : 0);
            case 1003:
            case 1006:
                return new GroupOperationException();
            default:
                return new Exception(result.errorCode + (result.message == null ? "" : ": " + result.message));
        }
    }

    @Override
    public String toString() {
        return "ProtoResult{errorCode=" + errorCode + ", flags=" + flags + ", message=" + message + ", data=" + data + "}";
    }
}
