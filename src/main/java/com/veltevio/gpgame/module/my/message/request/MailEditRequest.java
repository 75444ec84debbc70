package com.veltevio.gpgame.module.my.message.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class MailEditRequest extends BaseRequest {
    /**
     * Sends content as a reply to the comment commentId under post postId of group groupId. The
     * comment id field is sent as 0 and the replied comment goes in the extra. A null content is
     * sent as an empty string, since protobuf setters reject null.
     */
    public static boolean sendReply(int groupId, int postId, int commentId, String content, RequestCallback callback) {
        GroupProtos.Comment comment = GroupProtos.Comment.newBuilder().setId(0).setTid(groupId).setPid(postId)
                .setExtra(GroupProtos.EditExtra.newBuilder().setAuthorUid(commentId))
                .setAuthorName(content == null ? "" : content)
                .build();
        GroupProto.EditRequest editRequest = GroupProto.EditRequest.newBuilder().setEditType(GroupProtos.EditType.XXBBSEditType_New).setComment(comment).build();
        GroupProto.GroupInfo groupInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(3).setEditRequest(editRequest).build();
        // Edits go to the posts URL under command 1051, not to the message center.
        UserMessages.Packet userRequest = buildRequest(1051, groupInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, userRequest.toByteArray(), callback);
    }

    /**
     * Removal puts authorUid in the comment id field, with the extra uid set to 0 and the name
     * empty. Unlike sendReply, it takes no content.
     */
    public static boolean removeEdit(int tid, int pid, int authorUid, RequestCallback callback) {
        GroupProtos.Comment comment = GroupProtos.Comment.newBuilder().setId(authorUid).setTid(tid).setPid(pid)
                .setExtra(GroupProtos.EditExtra.newBuilder().setAuthorUid(0))
                .setAuthorName("")
                .build();
        GroupProto.EditRequest editRequest = GroupProto.EditRequest.newBuilder().setEditType(GroupProtos.EditType.XXBBSEditType_Remove).setComment(comment).build();
        GroupProto.GroupInfo groupInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(3).setEditRequest(editRequest).build();
        UserMessages.Packet userRequest = buildRequest(1051, groupInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, userRequest.toByteArray(), callback);
    }
}
