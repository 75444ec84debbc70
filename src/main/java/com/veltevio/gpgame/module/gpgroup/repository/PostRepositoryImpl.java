/*
 * Exposes post, comment, like-list, collect and stats operations as RxJava Observables over
 * GroupRequests. Every method follows the same pattern: Observable.create defers the request until
 * subscription, and ProtoResult.toException decides success. On a null exception, result.data is
 * cast to the expected reply message and one field of it is emitted; any exception goes to
 * onError. Most replies are read as BbsProto.BbsResult, while getGroupStats and getPostExtra read
 * GroupProto.GroupInfo instead. Because the request runs inside call, each subscription repeats it
 * on the subscribing thread.
 */
package com.veltevio.gpgame.module.gpgroup.repository;

import rx.Observable;
import rx.Subscriber;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.request2.ProtoResult;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.List;

public class PostRepositoryImpl implements PostRepository {

    /**
     * Type keys compared in index order by toPostDataType. Index 0 maps to plain group posts, 1 to
     * best, 2 to video and 3 to hot.
     */
    private String[] groupTypeKeys = new String[]{"", "", "", ""};//群tyoekey

    @Override
    public Observable<BbsProto.FeedPage> searchPosts(final int groupId, final int lastPostId, final int count, final int page, final String tag) {
        return Observable.create(new Observable.OnSubscribe<BbsProto.FeedPage>() {
            @Override
            public void call(Subscriber<? super BbsProto.FeedPage> emitter) {
                // The tag is sent as is and also converted by toPostDataType, so one string fills
                // two request arguments.
                ProtoResult result = GroupRequests.sendPost(groupId, lastPostId, count, page, tag, toPostDataType(tag));
                Throwable ex = ProtoResult.toException(result);
                if (ex == null) {
                    Logger.log("GPPostRepositoryImp", "throwable == null");

                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    // Only the FeedPage of the reply is emitted; the other BbsResult fields are
                    // dropped.
                    BbsProto.FeedPage feedPage = bbsResult.getFeedPage();
                    emitter.onNext(feedPage);
                } else {
                    emitter.onError(ex);
                }
            }
        });
    }

    /**
     * 根据类型键获取帖子数据类型
     */
    private GroupProtos.DataType toPostDataType(String type) {
        // An empty type, as judged by StringUtils.isEmpty, counts as plain group posts. After that
        // the keys are tried in index order, and the first equal one wins.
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
        // Any non-empty type equal to none of the four keys ends here and selects attribute posts.
        return GroupProtos.DataType.XXBBSDataType_AttributePosts;
    }

    @Override
    public Observable<GroupProto.GroupStats> getGroupStats(final boolean isUp, final int groupId, final int postId) {
        return Observable.create(new Observable.OnSubscribe<GroupProto.GroupStats>() {
            @Override
            public void call(Subscriber<? super GroupProto.GroupStats> emitter) {
                // isUp is passed straight through to sendEditState. The reply is read as a
                // GroupInfo, not a BbsResult.
                ProtoResult result = GroupRequests.sendEditState(isUp, groupId, postId);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    GroupProto.GroupInfo data = (GroupProto.GroupInfo) result.data;
                    // Only the GroupStats part of the GroupInfo is emitted.
                    GroupProto.GroupStats groupStats = data.getGroupStats();
                    emitter.onNext(groupStats);
                } else {
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable<List<GroupProtos.Comment>> getPostList(final int groupId, final int postId, final int order, final int lastCommentId, final int count, final boolean ownerOnly) {
        return Observable.create(new Observable.OnSubscribe<List<GroupProtos.Comment>>() {
            @Override
            public void call(Subscriber<? super List<GroupProtos.Comment>> emitter) {
                // All six arguments are forwarded unchanged to sendCommentListQuery.
                ProtoResult result = GroupRequests.sendCommentListQuery(groupId, postId, order, lastCommentId, count, ownerOnly);
                Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    // Emits the comment list inside the post-list page, not the page itself, so
                    // any other fields of that page are not passed on.
                    List<GroupProtos.Comment> list = bbsResult.getPostListPage().getCommentList();
                    emitter.onNext(list);
                } else {
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable<GroupProtos.GroupPost> getPostDetail(final int groupId, final int postId) {
        return Observable.create(new Observable.OnSubscribe<GroupProtos.GroupPost>() {
            @Override
            public void call(Subscriber<? super GroupProtos.GroupPost> emitter) {
                ProtoResult result = GroupRequests.sendPostDetailQuery(groupId, postId);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    BbsProto.BbsResult data = (BbsProto.BbsResult) result.data;
                    // The post sits two levels down: BbsResult, then its post detail, then the
                    // GroupPost.
                    GroupProtos.GroupPost post = data.getPostDetail().getPost();
                    emitter.onNext(post);
                } else {
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable<BbsProto.CommentPage> getZanList(final int groupId, final int postId, final int offset, final int count) {
        return Observable.create(new Observable.OnSubscribe<BbsProto.CommentPage>() {
            @Override
            public void call(Subscriber<? super BbsProto.CommentPage> emitter) {
                // offset and count are forwarded unchanged; the emitted value is the comment page
                // of the BbsResult.
                ProtoResult result = GroupRequests.sendZanListQuery(groupId, postId, offset, count);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                    BbsProto.CommentPage commentPage = bbsResult.getCommentPage();
                    emitter.onNext(commentPage);
                } else {
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable<GroupProto.PostExtra> getPostExtra(final GroupProtos.Comment comment, final int editType) {
        return Observable.create(new Observable.OnSubscribe<GroupProto.PostExtra>() {
            @Override
            public void call(Subscriber<? super GroupProto.PostExtra> emitter) {
                // The whole comment and editType go to sendTypedRequest. The reply is read as a
                // GroupInfo, and only its PostExtra is emitted.
                ProtoResult result = GroupRequests.sendTypedRequest(comment, editType);
                final Throwable throwable = ProtoResult.toException(result);
                if (throwable == null) {
                    GroupProto.GroupInfo data = (GroupProto.GroupInfo) result.data;
                    GroupProto.PostExtra extra = data.getPostExtra();
                    emitter.onNext(extra);
                } else {
                    emitter.onError(throwable);
                }
            }
        });
    }

    @Override
    public Observable setPostCollect(final int groupId, final int postId, final boolean collect) {
        return Observable.create(new Observable.OnSubscribe<GroupProto.GroupAck>() {
            @Override
            public void call(Subscriber<? super GroupProto.GroupAck> emitter) {
                // The reply body is never read; only whether toException returns null matters.
                ProtoResult result = GroupRequests.sendCollectEdit(groupId, postId, collect);
                Throwable ex = ProtoResult.toException(result);
                if (ex == null) {
                    // raw cast so that the null value goes to the item callback, not the error one
                    ((Subscriber) emitter).onNext((Object) null);
                } else {
                    emitter.onError(ex);
                }
            }
        });
    }
}
