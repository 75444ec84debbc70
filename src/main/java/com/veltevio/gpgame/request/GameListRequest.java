package com.veltevio.gpgame.request;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.ArrayList;

/**
 * The open-server and open-test lists, sent through GameRequest.sendGameOpenList; a page reaches
 * the list as the List of its OpenServerItems.
 */
public class GameListRequest {

    /** listType 0 open servers, 1 open tests; start is the number of items already shown. */
    public static boolean requestList(int listType, int start, int count, final RequestCallback callback) {
        return GameRequest.sendGameOpenList(listType, start, count, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                result.data = new ArrayList<Object>(((GameProto.GameOpenDataList) result.data).getItemsList());
                callback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult result) {
                callback.onError(result);
            }
        });
    }
}
