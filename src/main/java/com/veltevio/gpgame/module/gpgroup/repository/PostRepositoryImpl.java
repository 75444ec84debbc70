package com.veltevio.gpgame.module.gpgroup.repository;

import c.a_2;
import c.e_2;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.request2.ProtoResult;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.List;

public class PostRepositoryImpl implements PostRepository {

    private String[] groupTypeKeys = new String[]{"", "", "", ""};//群tyoekey

    @Override
    public a_2<BbsProto.FeedPage> searchPosts(final int groupId, final int pageIndex, final int pageSize, final int pageType, final String type) {
        return a_2.a(new a_2.a_3<BbsProto.FeedPage>() {
            @Override
            public void a(e_2<? super BbsProto.FeedPage> emitter) {
                ProtoResult result = GroupRequests.sendPost(groupId, pageIndex, pageSize, pageType, type, toPostDataType(type));
                Throwable ex = ProtoResult.toException(result);
                if (ex == null) {
                    Logger.log("GPPostRepositoryImp", "throwable == null");

                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    BbsProto.FeedPage feedPage = bbsResult.getFeedPage();
                    emitter.a(feedPage);
                } else {
                    emitter.a(ex);
                }
            }
        });
    }

    /**
     * 根据类型键获取帖子数据类型
     */
    private GroupProtos.DataType toPostDataType(String type) {
        if (StringUtils.isEmpty(type) || type.equals(groupTypeKeys[0])) {
            return GroupProtos.DataType.XXBBSDataType_GroupPosts;
        } else if (type.equals(groupTypeKeys[1])) {
            return GroupProtos.DataType.XXBBSDataType_GroupBest;
        } else if (type.equals(groupTypeKeys[2])) {
            //视频
            return GroupProtos.DataType.XXBBSDataType_GroupVideo;
        } else if (type.equals(groupTypeKeys[3])) {
            //热点
            return GroupProtos.DataType.XXBBSDataType_GroupHot;
        }
        return GroupProtos.DataType.XXBBSDataType_AttributePosts;
    }

    @Override
    public a_2<GroupProto.GroupStats> getGroupStats(final boolean isNear, final int groupId, final int cache) {
        return a_2.a(new a_2.a_3<GroupProto.GroupStats>() {
            @Override
            public void a(e_2<? super GroupProto.GroupStats> emitter) {
                ProtoResult result = GroupRequests.sendEditState(isNear, groupId, cache);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    GroupProto.GroupInfo data = (GroupProto.GroupInfo) result.data;
                    GroupProto.GroupStats groupStats = data.getGroupStats();
                    emitter.a(groupStats);
                } else {
                    emitter.a(throwable);
                }
            }
        });
    }

    @Override
    public a_2<List<GroupProtos.Comment>> getPostList(final int groupId, final int pageType, final int pageIndex, final int pageSize, final int cache, final boolean needStats) {
        return a_2.a(new a_2.a_3<List<GroupProtos.Comment>>() {
            @Override
            public void a(e_2<? super List<GroupProtos.Comment>> emitter) {
                ProtoResult result = GroupRequests.sendGroupSettings(groupId, pageType, pageIndex, pageSize, cache, needStats);
                Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    List<GroupProtos.Comment> list = bbsResult.getPostListPage().getCommentList();
                    emitter.a(list);
                } else {
                    emitter.a(throwable);
                }
            }
        });
    }

    @Override
    public a_2<GroupProtos.GroupPost> getPostDetail(final int groupId, final int postId) {
        return a_2.a(new a_2.a_3<GroupProtos.GroupPost>() {
            @Override
            public void a(e_2<? super GroupProtos.GroupPost> emitter) {
                ProtoResult result = GroupRequests.sendCountPair(groupId, postId);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    BbsProto.BbsResult data = (BbsProto.BbsResult) result.data;
                    GroupProtos.GroupPost post = data.getPostDetail().getPost();
                    emitter.a(post);
                } else {
                    emitter.a(throwable);
                }
            }
        });
    }

    @Override
    public a_2<BbsProto.CommentPage> getPostComments(final int groupId, final int pageType, final int pageIndex, final int pageSize) {
        return a_2.a(new a_2.a_3<BbsProto.CommentPage>() {
            @Override
            public void a(e_2<? super BbsProto.CommentPage> emitter) {
                ProtoResult result = GroupRequests.sendCounter(groupId, pageType, pageIndex, pageSize);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    BbsProto.CommentPage commentPage = bbsResult.getCommentPage();
                    emitter.a(commentPage);
                } else {
                    emitter.a(throwable);
                }
            }
        });
    }

    @Override
    public a_2<GroupProto.PostExtra> getPostExtra(final GroupProtos.Comment comment, final int isForce) {
        return a_2.a(new a_2.a_3<GroupProto.PostExtra>() {
            @Override
            public void a(e_2<? super GroupProto.PostExtra> emitter) {
                ProtoResult result = GroupRequests.sendTypedRequest(comment, isForce);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    GroupProto.GroupInfo data = (GroupProto.GroupInfo) result.data;
                    GroupProto.PostExtra extra = data.getPostExtra();
                    emitter.a(extra);
                } else {
                    emitter.a(throwable);
                }
            }
        });
    }

    @Override
    public a_2 setPostTop(final int groupId, final int postId, final boolean isTop) {
        return a_2.a(new a_2.a_3<GroupProto.GroupAck>() {
            @Override
            public void a(e_2<? super GroupProto.GroupAck> emitter) {
                ProtoResult result = GroupRequests.sendToggle(groupId, postId, isTop);
                Throwable ex = ProtoResult.toException(result);
                if (ex == null) {
                    // raw cast so that the null value goes to the item callback, not the error one
                    ((e_2) emitter).a((Object) null);
                } else {
                    emitter.a(ex);
                }
            }
        });
    }
}
