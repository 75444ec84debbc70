package com.veltevio.gpgame.module.pay.session;

/**
 * Answer of SessionManager.querySession: code 0 with the account of the pay SDK's session, or -1
 * when there is none.
 */
public class SessionResult {

    public int code;

    public String account;

    public SessionResult(int code, String account) {
        this.code = code;
        this.account = account;
    }
}
