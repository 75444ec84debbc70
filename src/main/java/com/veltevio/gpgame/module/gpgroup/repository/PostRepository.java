package com.veltevio.gpgame.module.gpgroup.repository;

import c.a_2;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;

import java.util.List;

public interface PostRepository {

    a_2<BbsProto.CommentPage> getPostComments(int groupId, int postId, int pageIndex, int pageSize);

    a_2<List<GroupProtos.Comment>> getPostList(int dataType, int groupId, int pageIndex, int pageSize, int sortType, boolean isRecommend);

    a_2<BbsProto.FeedPage> searchPosts(int groupId, int pageIndex, int pageSize, int sortType, String keyword);

    a_2 setPostTop(int postId, int areaId, boolean isDiscuss);

    a_2<GroupProtos.GroupPost> getPostDetail(int postId, int postFlag);

    a_2<GroupProto.PostExtra> getPostExtra(GroupProtos.Comment post, int dataType);

    a_2<GroupProto.GroupStats> getGroupStats(boolean isHot, int groupId, int postId);
}
