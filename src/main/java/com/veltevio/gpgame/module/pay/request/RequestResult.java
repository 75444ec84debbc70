package com.veltevio.gpgame.module.pay.request;

/**
 * Answer of a PayCenterRequest: errCode 0 with the reply message in data; 300 when the server
 * could not be reached; 201 with extra "1002" when the login is no longer valid; otherwise the
 * transport's error code with its message in extra.
 */
public class RequestResult {
    public int errCode;
    public String extra = "";
    public Object data;
}
