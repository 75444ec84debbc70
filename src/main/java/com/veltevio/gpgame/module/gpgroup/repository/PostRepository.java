package com.veltevio.gpgame.module.gpgroup.repository;

import rx.Observable;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;

import java.util.List;

public interface PostRepository {

    Observable<BbsProto.CommentPage> getPostComments(int groupId, int postId, int pageIndex, int pageSize);

    Observable<List<GroupProtos.Comment>> getPostList(int dataType, int groupId, int pageIndex, int pageSize, int sortType, boolean isRecommend);

    Observable<BbsProto.FeedPage> searchPosts(int groupId, int pageIndex, int pageSize, int sortType, String keyword);

    Observable setPostTop(int postId, int areaId, boolean isDiscuss);

    Observable<GroupProtos.GroupPost> getPostDetail(int postId, int postFlag);

    Observable<GroupProto.PostExtra> getPostExtra(GroupProtos.Comment post, int dataType);

    Observable<GroupProto.GroupStats> getGroupStats(boolean isHot, int groupId, int postId);
}
