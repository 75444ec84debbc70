/*
 * Requests one page of a group's trash posts asynchronously, using the same
 * ListRequest-in-BbsResult shape (type 1, envelope 1052, data url) as GroupRequests.sendPost.
 */
package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Requests for trash posts
 */
public class TrashRequests extends BaseRequest {

    /**
     * The page size is fixed at 15 and the data type at the trash list, while groupId, postId and
     * page pass through unchanged. The reply goes to callback, and the boolean from
     * sendAsyncDefault is returned.
     */
    public static boolean requestTrashPosts(int groupId, int postId, int page, RequestCallback callback) {
        BbsProto.ListRequest listRequest = BbsProto.ListRequest.newBuilder()
                .setDataType(GroupProtos.DataType.XXBBSDataType_TrashPostsList)
                .setGroupId(groupId)
                .setPostId(postId)
                .setCount(15)
                .setPage(page).build();
        BbsProto.BbsResult bbsResult = BbsProto.BbsResult.newBuilder().setVersion(0).setType(1).setListRequest(listRequest).build();
        UserMessages.Packet buildRequest = buildRequest(1052, bbsResult.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, buildRequest.toByteArray(), callback);
    }
}
