// Stand-in for the maker's xxlib request callback: called on the main thread with the answer.
package com.xxlib.net.request;

public interface ResponseCallback {
    void onResponse(Response response);
}
