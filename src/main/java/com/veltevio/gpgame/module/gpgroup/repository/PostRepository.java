/*
 * Contract for post, comment, like-list, collect and stats operations, each returned as an
 * Observable for the caller to subscribe to.
 */
package com.veltevio.gpgame.module.gpgroup.repository;

import rx.Observable;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;

import java.util.List;

public interface PostRepository {

    Observable<BbsProto.CommentPage> getZanList(int groupId, int postId, int offset, int count);

    Observable<List<GroupProtos.Comment>> getPostList(int groupId, int postId, int order, int lastCommentId, int count, boolean ownerOnly);

    Observable<BbsProto.FeedPage> searchPosts(int groupId, int lastPostId, int count, int page, String tag);

    /**
     * Untyped Observable; the implementation emits a single null item on success, so subscribers
     * must not dereference it.
     */
    Observable setPostCollect(int groupId, int postId, boolean collect);

    Observable<GroupProtos.GroupPost> getPostDetail(int groupId, int postId);

    Observable<GroupProto.PostExtra> getPostExtra(GroupProtos.Comment comment, int editType);

    Observable<GroupProto.GroupStats> getGroupStats(boolean isUp, int groupId, int postId);
}
