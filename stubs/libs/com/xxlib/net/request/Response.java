// Stand-in for the maker's xxlib request response: the HTTP status (CODE_ERROR when no answer came) and body.
package com.xxlib.net.request;

public class Response {
    public static final int CODE_ERROR = -1;

    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", body=" + body + "}";
    }
}
