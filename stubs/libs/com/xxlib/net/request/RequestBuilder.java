// Stand-in for the maker's xxlib report-request builder: collects the form fields that RequestSender posts.
package com.xxlib.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {
    final Map<String, String> params = new LinkedHashMap<>();

    private RequestBuilder set(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public RequestBuilder setAction(int action) {
        return set("action", action);
    }

    public RequestBuilder setClientId(Object clientId) {
        return set("clientId", clientId);
    }

    public RequestBuilder setReportId(Object reportId) {
        return set("reportId", reportId);
    }

    public RequestBuilder setUserName(String userName) {
        return set("userName", userName);
    }

    public RequestBuilder setUin(long uin) {
        return set("uin", uin);
    }

    public RequestBuilder setUinString(String uin) {
        return set("uinString", uin);
    }
}
