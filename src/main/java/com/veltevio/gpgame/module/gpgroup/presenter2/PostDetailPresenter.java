/*
 * Drives a post detail screen. It holds the current post and the list of its comments, and sends
 * network requests to load and page comments, like, favorite, comment and moderate. Each outcome
 * is reported to a GroupManageView. Most operations follow one pattern: show a loading state, send
 * a request, then in a callback or Rx subscriber replace the immutable post with a rebuilt copy,
 * update the view and broadcast an ActionResult on the default EventBus. Comment loading is
 * serialized by loadState, while like and favorite share the requesting flag. setView and setPost
 * must be called first, since most methods read view and post.
 */
package com.veltevio.gpgame.module.gpgroup.presenter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.proto.GroupProto.ZanResult;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.GroupProtos.Comment;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.model.UserMessages.RoleInfo;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.BbsProto.CommentPage;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.ResponseCallback;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.common.ErrorMessages;
import com.veltevio.gpgame.module.gpgroup.exception.ApiException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupAccessException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupOperationException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupStateException;
import com.veltevio.gpgame.module.gpgroup.request.post.FeedRequest;
import com.veltevio.gpgame.module.gpgroup.request.post.MemberRequest;
import com.veltevio.gpgame.module.gpgroup.request.post.PostListRequest;
import com.veltevio.gpgame.module.gpgroup.request.post.ReplyRequest;
import com.veltevio.gpgame.module.gpgroup.request.post.TagRequest;
import com.veltevio.gpgame.module.gpgroup.request.post.TopicListRequest;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.contract.GroupManageView;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.PostUtils;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.module.PicChooseEvent;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.NetworkUtil;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostDetailPresenter {
    private GroupPost post;
    private GroupManageView view;
    /**
     * The single gate for refresh, loadMore and loadPostList: each returns early unless it is 0.
     * CommentListSubscriber also reads it to tell whether a page replaces the list (1) or extends
     * it (2), and resets it to 0 when done.
     */
    private int loadState = 0;// 0 not load, 1 refresh, 2 load more
    /**
     * Paging cursor: the id of the last comment in the most recent non-empty page, which loadMore
     * sends as the last comment id. refresh resets it to 0.
     */
    private int lastCommentId = 0;
    /**
     * Shared by zan and collect, so while a like request is in flight a favorite tap is ignored,
     * and the reverse. Each of their subscribers clears it on both success and error.
     */
    private boolean requesting = false;
    /**
     * Chooses the refresh path: false fetches the tag list first, true goes straight to the
     * comment load. setUseCache lets the caller start with either.
     */
    private boolean useCache = false;

    /**
     * Used by toggleBest. On a zero result the post's state is flipped locally between 1 and 0
     * rather than reloaded. hotCallback writes 2 and 0 into the same state field, so a post in
     * state 2 becomes 1 here and best and hot exclude each other. Error code 1001 logs the user
     * out and shows the expired-login view. Any other error shows the no-network toast.
     */
    private ResponseCallback bestCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            view.hideLoadingDialog();
            GroupProto.GroupInfo response = (GroupProto.GroupInfo) result.data;
            // A non-zero result code is turned into a message by ErrorMessages, and the post is
            // left unchanged.
            if (response.getResult() == 0) {
                // 发送成功
                view.showToast(R.string.gp_game_group_post_detail_operation_suc);
                if (post.getState() == 1) {
                    post = GroupPost.newBuilder(post).setState(0).build();
                } else {
                    post = GroupPost.newBuilder(post).setState(1).build();
                }
                view.onPostStateChanged();
                EventBus.getDefault().post(new ActionResult<GroupPost>(ActionResult.ActionType.MAKE_BEST, post));

            } else {
                view.showError(ErrorMessages.errorMessage(response.getResult()));
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.hideLoadingDialog();
            if (result.errorCode == 1001) {
                // 登录态失效
                UserInfoManager.logout();
                view.showLoginExpired();
            } else {
                view.showToast(R.string.gp_game_no_net);
            }
        }
    };

    /**
     * Used by loadPostDetail. On a zero result the whole post is replaced by the one in the
     * returned detail, so any locally rebuilt fields of the previous post object are dropped.
     */
    private ResponseCallback detailCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            // hideDetailState runs on both paths, before the result is checked.
            view.hideDetailState();
            BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
            if (bbsResult.getResult() == 0) {
                post = bbsResult.getPostDetail().getPost();
                view.showPostDetail();
            } else {
                view.showDetailFailed();
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.hideDetailState();
            // Error 1008 leads to showDetailRejected. Every other error leads to showDetailFailed.
            if (result.getErrorCode() == 1008) {
                view.showDetailRejected();
            } else {
                view.showDetailFailed();
            }
        }
    };

    /**
     * Used by toggleTop. It works like bestCallback but flips the separate top state between 1 and
     * 0, so topping a post does not touch its best or hot state.
     */
    private ResponseCallback topCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            view.hideLoadingDialog();
            GroupProto.GroupInfo response = (GroupProto.GroupInfo) result.data;
            if (response.getResult() == 0) {
                // 发送成功
                view.showToast(R.string.gp_game_group_post_detail_operation_suc);
                if (post.getTopState() == 1) {
                    post = GroupPost.newBuilder(post).setTopState(0).build();
                } else {
                    post = GroupPost.newBuilder(post).setTopState(1).build();
                }
                view.onPostStateChanged();
                EventBus.getDefault().post(new ActionResult<GroupPost>(ActionResult.ActionType.MAKE_TOP, post));

            } else {
                view.showError(ErrorMessages.errorMessage(response.getResult()));
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.hideLoadingDialog();
            if (result.errorCode == 1001) {
                // 登录态失效
                UserInfoManager.logout();
                view.showLoginExpired();
            } else {
                view.showToast(R.string.gp_game_no_net);
            }
        }
    };

    /**
     * Used by toggleHot; it flips the shared state field between 2 and 0. Example: a post in state
     * 1 (best) that is made hot ends in state 2, and cancelling hot then leaves it at 0 rather
     * than restoring 1.
     */
    private ResponseCallback hotCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            view.hideLoadingDialog();
            GroupProto.GroupInfo response = (GroupProto.GroupInfo) result.data;
            if (response.getResult() == 0) {
                // 发送成功
                view.showToast(R.string.gp_game_group_post_detail_operation_suc);
                if (post.getState() == 2) {
                    post = GroupPost.newBuilder(post).setState(0).build();
                } else {
                    post = GroupPost.newBuilder(post).setState(2).build();
                }
                view.onPostStateChanged();
                EventBus.getDefault().post(new ActionResult<GroupPost>(ActionResult.ActionType.MAKE_HOT, post));

            } else {
                view.showError(ErrorMessages.errorMessage(response.getResult()));
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.hideLoadingDialog();
            if (result.errorCode == 1001) {
                // 登录态失效
                UserInfoManager.logout();
                view.showLoginExpired();
            } else {
                view.showToast(R.string.gp_game_no_net);
            }
        }
    };

    /**
     * Used by deletePost. Unlike the other moderation callbacks it leaves the post untouched on
     * success and hands over to onPostDeleted. Its error branches match theirs.
     */
    private ResponseCallback deleteCallback = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            view.hideLoadingDialog();
            GroupProto.GroupInfo response = (GroupProto.GroupInfo) result.data;
            if (response.getResult() == 0) {
                // 发送成功
                view.showToast(R.string.gp_game_group_post_detail_manager_delete_operation_suc);
                // A successful delete is reported to the view through onPostDeleted.
                view.onPostDeleted();

            } else {
                view.showError(ErrorMessages.errorMessage(response.getResult()));
            }
        }

        @Override
        public void onError(ProtoResult result) {
            view.hideLoadingDialog();
            if (result.errorCode == 1001) {
                // 登录态失效
                UserInfoManager.logout();
                view.showLoginExpired();
            } else {
                view.showToast(R.string.gp_game_no_net);
            }
        }
    };

    /**
     * These request objects live as long as the presenter and are reconfigured through setters
     * before each subscribe, so any setting not set again keeps its earlier value. For example,
     * the owner-only and order settings that loadPostList puts on commentListApi carry over to
     * later refresh and loadMore calls.
     */
    private MemberRequest zanApi = new MemberRequest();
    private PostListRequest commentListApi = new PostListRequest();
    private FeedRequest zanListApi = new FeedRequest();
    private TagRequest commentApi = new TagRequest();
    private TopicListRequest postDetailApi = new TopicListRequest();
    private ReplyRequest collectApi = new ReplyRequest();

    public PostDetailPresenter setView(GroupManageView view) {
        this.view = view;
        return this;
    }


    /**
     * Does nothing while any comment load is running. While useCache is false, it asks zanListApi
     * for the first 10 entries at offset 0 and loads comments only after that succeeds. Otherwise
     * it goes straight to loadComments, which starts from a cursor of 0.
     */
    public void refresh() {
        if (loadState == 0) {
            loadState = 1;
            lastCommentId = 0;
            view.showRefreshing();
            if (!useCache) {
                zanListApi.setLimit(10);
                zanListApi.setGroupId(post.getGroup().getGroupId());
                zanListApi.setPostId(post.getPostId());
                zanListApi.setOffset(0);
                // loadState stays 1 through the tag fetch and the loadComments call that follows
                // it. Only CommentListSubscriber, or this subscriber's error path, sets it back to 0.
                zanListApi.subscribe(new ZanListSubscriber());
            } else {
                loadComments();
            }
        }
    }

    public PostDetailPresenter setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    /**
     * Requests the page after lastCommentId. If a load is already running, it only stops the
     * pull-to-load indicator so the view does not keep spinning.
     */
    public void loadMore() {
        if (loadState != 0) {
            // 正在加载中
            view.finishPullLoadMore();
            return;
        }
        loadState = 2;
        // The paging cursor is the id of the last comment received, taken from CommentListSubscriber.
        commentListApi.setLastCommentId(lastCommentId);
        commentListApi.subscribe(new CommentListSubscriber());
    }

    /**
     * Sends a like when likeState is 0 and an unlike otherwise. The like count and state change
     * only in ZanSubscriber, after the server answers. A user who is not logged in gets the login
     * prompt and no request.
     */
    public void zan() {
        if (!UserInfoManager.getUserInfo().isLogined()) {
            view.showLoginRequired();
        } else {
            if (requesting) {
                return;
            }
            view.showLoadingDialog();
            requesting = true;
            zanApi.setGroupId(post.getGroup().getGroupId());
            zanApi.setPostId(post.getPostId());
            zanApi.setZan(post.getLikeState() != 0 ? false : true);
            zanApi.subscribe(new ZanSubscriber());
        }
    }

    /**
     * Types 1 and 2 switch owner-only mode and 3 and 4 set the order. Any other value keeps the
     * previous settings. The network check comes before any state change, so a missing connection
     * leaves the list as it was.
     */
    public void loadPostList(int sortType) {
        if (loadState != 0) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showToast(R.string.gp_game_no_net);
            return;
        }
        // The list is cleared and the cursor reset before the request is sent, so a failed load
        // leaves an empty list rather than the old one. Example: sortType 3 sets order 1 and keeps
        // whatever owner-only value was set before.
        loadState = 1;
        view.showNoMoreData();
        view.showRefreshing();
        clearComments();
        commentListApi.setLastCommentId(0);
        if (sortType == 1) {
            commentListApi.setOwnerOnly(true);
        } else if (sortType == 2) {
            commentListApi.setOwnerOnly(false);
        } else if (sortType == 3) {
            commentListApi.setOrder(1);
        } else if (sortType == 4) {
            commentListApi.setOrder(0);
        }
        commentListApi.subscribe(new CommentListSubscriber());
    }

    /**
     * Same flow as zan, for favorites: it asks to favorite when favoriteState is 0 and to
     * unfavorite otherwise, guarded by the shared requesting flag. FavoriteSubscriber flips the
     * state after success.
     */
    public void collect() {
        if (!UserInfoManager.getUserInfo().isLogined()) {
            view.showLoginRequired();
        } else {
            if (requesting) {
                return;
            }
            view.showLoadingDialog();
            requesting = true;
            collectApi.setGroupId(post.getGroup().getGroupId());
            collectApi.setPostId(post.getPostId());
            collectApi.setCollect(post.getFavoriteState() != 0 ? false : true);
            collectApi.subscribe(new FavoriteSubscriber());
        }
    }

    /**
     * Asks for confirmation with a dialog whose text depends on whether the post is best (state
     * 1). The state is read again when the positive button is pressed. The request then carries
     * true if the post is best at that moment and false otherwise, and bestCallback applies the
     * local update.
     */
    public void toggleBest() {
        if (UserInfoManager.getUserInfo().isLogined()) {
            int resId;
            if (post.getState() == 1) {
                resId = R.string.gp_game_post_detail_operation_dialog_cancel_best;
            } else {
                resId = R.string.gp_game_post_detail_operation_dialog_best;
            }
            view.showDialog(resId, new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                    view.showLoadingDialog();
                    if (post.getState() == 1) {
                        GroupRequests.sendBestEdit(getPost().getGroup().getGroupId(), getPost().getPostId(),
                                true, bestCallback);
                    } else {
                        GroupRequests.sendBestEdit(getPost().getGroup().getGroupId(), getPost().getPostId(),
                                false, bestCallback);
                    }
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                }
            });

        } else {
            view.showLoginRequired();
        }
    }

    /**
     * Same confirm-then-send flow as toggleBest, but keyed on topState being non-zero rather than
     * equal to 1, with topCallback applying the result.
     */
    public void toggleTop() {
        if (UserInfoManager.getUserInfo().isLogined()) {
            int resId;
            if (post.getTopState() != 0) {
                resId = R.string.gp_game_post_detail_operation_dialog_cancel_top;
            } else {
                resId = R.string.gp_game_post_detail_operation_dialog_top;
            }
            view.showDialog(resId, new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                    view.showLoadingDialog();
                    if (post.getTopState() != 0) {
                        GroupRequests.sendTopEdit(getPost().getGroup().getGroupId(), getPost().getPostId(),
                                true, topCallback);
                    } else {
                        GroupRequests.sendTopEdit(getPost().getGroup().getGroupId(), getPost().getPostId(),
                                false, topCallback);
                    }
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                }
            });

        } else {
            view.showLoginRequired();
        }
    }

    /**
     * Same confirm-then-send flow as toggleBest, keyed on state 2, with hotCallback applying the
     * result.
     */
    public void toggleHot() {
        if (UserInfoManager.getUserInfo().isLogined()) {
            int resId;
            if (post.getState() == 2) {
                resId = R.string.gp_game_post_detail_operation_dialog_cancel_hot;
            } else {
                resId = R.string.gp_game_post_detail_operation_dialog_hot;
            }
            view.showDialog(resId, new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                    view.showLoadingDialog();
                    if (post.getState() == 2) {
                        GroupRequests.sendHotEdit(getPost().getGroup().getGroupId(), getPost().getPostId(),
                                true, hotCallback);
                    } else {
                        GroupRequests.sendHotEdit(getPost().getGroup().getGroupId(), getPost().getPostId(),
                                false, hotCallback);
                    }
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                }
            });
        } else {
            view.showLoginRequired();
        }
    }

    /**
     * Loads the first page of 15 comments for the current post; CommentListSubscriber compares
     * against this same 15 to decide that no more pages exist. Group and post id are set only
     * here. loadMore and loadPostList reuse them, so one of refresh's paths must have reached this
     * method first.
     */
    private void loadComments() {
        commentListApi.setGroupId(post.getGroup().getGroupId());
        commentListApi.setPostId(post.getPostId());
        commentListApi.setCount(15);
        commentListApi.setLastCommentId(0);
        commentListApi.subscribe(new CommentListSubscriber());
    }

    /**
     * Returns true once the send has started and false when nothing is sent. Blank content after
     * trimming shows an input hint, and no network shows the no-network toast. content must not be
     * null, since trim is called on it. The server result arrives later in CommentSubscriber.
     */
    public boolean sendReply(final String content, final ArrayList<String> images, final int reportType) {
        if (StringUtils.isBlank(content.trim())) {
            view.showToast(R.string.gp_game_reply_input_none);
        } else {
            if (!NetworkUtil.isNetworkAvailable()) {
                view.showToast(R.string.gp_game_no_net);
            } else {
                view.showLoadingDialog();
                // PostUtils builds the request comment on the TaskExecutor thread, and the result
                // is handed back on the main thread. There commentApi is set to the New edit type
                // and sent. The error action only hides the loading dialog and prints the stack
                // trace.
                rx.Observable.create(new rx.Observable.OnSubscribe<Comment>() {
                    @Override
                    public void call(Subscriber<? super Comment> subscriber) {
                        subscriber.onNext(PostUtils.buildPublishRequest(post.getGroup(), content, images,
                                post.getGroup().getGroupId(), post.getPostId(), reportType));
                    }
                }).subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Comment>() {
                            @Override
                            public void call(Comment comment) {
                                commentApi.setComment(comment);
                                commentApi.setEditType(GroupProtos.EditType.XXBBSEditType_New_VALUE);
                                commentApi.subscribe(new CommentSubscriber());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.hideLoadingDialog();
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                }

                            }
                        });
                return true;
            }
        }
        return false;
    }

    /**
     * The confirmation text depends on whether the current user's uin equals the post author's:
     * the post owner gets one message and everyone else another. The dialog runs in its own
     * activity, so both buttons finish that activity through the context they receive. Only the
     * positive button sends a Remove edit for the comment through commentApi, and
     * CommentSubscriber handles the result.
     */
    public void confirmDeleteComment(final Comment comment) {
        if (!UserInfoManager.getUserInfo().isLogined()) {
            view.showLoginRequired();
        } else {
            Context context = AppContext.getContext();
            String content;
            if (post.getAuthor().getUin() == UserInfoManager.getUserInfo().getUin()) {
                content = context.getResources().getString(R.string.gp_game_group_post_detail_comment_confirm_post_owner);
            } else {
                content = context.getResources().getString(R.string.gp_game_group_post_detail_comment_confirm_comment_owner);
            }
            CommonDialogs.startDialogActivity(new DialogConfig()
                    .setContent(content)
                    .setMessage(context.getResources().getString(R.string.cancel))
                    .setTitle(context.getResources().getString(R.string.confirm))
                    .setListener(new DialogConfig.ActionListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, Context context) {
                            ((Activity) context).finish();
                            view.showLoadingDialog();
                            commentApi.setEditType(GroupProtos.EditType.XXBBSEditType_Remove_VALUE)
                                    .setComment(comment);
                            commentApi.subscribe(new CommentSubscriber());
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, Context context) {
                            ((Activity) context).finish();
                        }
                    }));
        }
    }

    /**
     * Sends the removal of the current post at once, with no dialog. deleteCallback hides the
     * loading dialog on both success and error.
     */
    public void deletePost() {
        view.showLoadingDialog();
        GroupRequests.sendRemovePost(post, deleteCallback);
    }

    /**
     * Only shows the detail loading state and sends the query. detailCallback replaces post on
     * success and otherwise picks between the failed and rejected views.
     */
    public void loadPostDetail(int groupId, int postId) {
        view.showDetailLoading();
        GroupRequests.sendPostDetailQueryWithCallback(groupId, postId, detailCallback);
    }

    /**
     * Replaces the comment with the same id in both lists, and leaves a list unchanged when it has
     * no match. Only a change in comments is reported to the view, at the position found. Example:
     * if the id sits at position 4 of comments, onCommentChanged(4) is called. A null comment is
     * ignored.
     */
    public void updateComment(final Comment comment) {
        if (comment != null) {
            int index = -1;
            for (int i = 0; i < localComments.size(); i++) {
                if (localComments.get(i).getId() == comment.getId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                localComments.set(index, comment);
            }
            int outIndex = -1;
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getId() == comment.getId()) {
                    outIndex = i;
                    break;
                }
            }
            if (outIndex >= 0) {
                comments.set(outIndex, comment);
                view.onCommentChanged(outIndex);
            }
        }
    }

    public PostDetailPresenter setPost(GroupPost post) {
        this.post = post;
        return this;
    }

    public GroupPost getPost() {
        return post;
    }

    /**
     * The list the view renders. Every position passed to the view's insert, remove and change
     * callbacks indexes into it. getComments returns this same list object, so the view and the
     * presenter share it.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Comments sent in this session through addLocalComment, which are also shown in comments.
     * appendComments uses them to avoid duplicates when a server page catches up, and
     * removeComment and updateComment keep both lists in step.
     */
    private ArrayList<Comment> localComments = new ArrayList<>();

    /**
     * Replaces the shown list with a fresh page and forgets all local comments. The clear
     * notification is sent only when there was something to clear, using the old size, and before
     * the new items are added.
     */
    public void setComments(List<Comment> newComments) {
        localComments.clear();
        int count = comments.size();
        if (count != 0) {
            comments.clear();
            view.onCommentsCleared(count);
        }
        comments.addAll(newComments);
        view.showLoading();
    }

    public void appendComments(final ArrayList<Comment> newComments) {
        // When the list is sorted with order 0, addLocalComment appended this session's own
        // comments to the tail of comments, so the tail holds exactly localComments.size() of
        // them. They are stripped here before the new page is added, so the next steps can put
        // them back in sortOrder position.
        if (commentListApi.getOrder() == 0) {
            for (int i = 0; i < localComments.size(); i++) {
                comments.remove(comments.size() - 1);
            }
            view.onCommentRangeRemoved(comments.size(), localComments.size());
            // Worked example: localComments is [L1 sortOrder 40, L2 sortOrder 60] and the new page
            // is [C 30, L1 40, D 50]. L1 is found in the page, so local position 0 is dropped and
            // only L2 stays local. No page entry has a larger sortOrder than L2, so it is
            // appended. The page becomes [C, L1, D, L2], which is inserted after the existing
            // rows.
            List<Integer> removePositions = new ArrayList<>();
            for (int i = 0; i < newComments.size(); i++) {
                for (int j = 0; j < localComments.size(); j++) {
                    if (newComments.get(i).getId() == localComments.get(j).getId()) {
                        removePositions.add(j);
                    }
                }
            }
            // remove from the back so the remaining positions stay valid
            Collections.sort(removePositions, Collections.reverseOrder());
            for (int i = 0; i < removePositions.size(); i++) {
                localComments.remove((int) removePositions.get(i));
            }
            // Each remaining local comment goes before the first page entry with a larger
            // sortOrder, or at the end if none is larger. This changes newComments itself, which
            // is why CommentListSubscriber passes a copy of the received page.
            for (int i = 0; i < localComments.size(); i++) {
                int position = -1;
                for (int j = 0; j < newComments.size(); j++) {
                    if (newComments.get(j).getSortOrder() > localComments.get(i).getSortOrder()) {
                        position = j;
                        break;
                    }
                }
                if (position >= 0) {
                    newComments.add(position, localComments.get(i));
                } else {
                    newComments.add(localComments.get(i));
                }
            }
        }
        // The insert notification uses the size before adding. It gives the first new position and
        // the number of rows added, including any local comments put back.
        int count = comments.size();
        comments.addAll(newComments);
        view.onCommentRangeInserted(count, newComments.size());
    }

    /**
     * The same clear as setComments without adding anything. It runs when a refresh returns an
     * empty page and before loadPostList reloads.
     */
    private void clearComments() {
        localComments.clear();
        int count = comments.size();
        if (count != 0) {
            comments.clear();
            view.onCommentsCleared(count);
        }
    }

    /**
     * The sent comment takes its id, sortOrder and floor from the server result. These let
     * appendComments and removeComment match it by id later and place it by sortOrder. The row
     * reads the writer from role_info (by nickname) and the time, which the request lacks.
     */
    private Comment addLocalComment(GroupProto.PostExtra result, Comment request) {
        Comment build = Comment.newBuilder(request)
                .setId(result.getComment().getId())
                .setSortOrder(result.getComment().getSortOrder())
                .setFloor(result.getComment().getFloor())
                .setRoleInfo(RoleInfo.newBuilder(request.getAuthor()).setNickname(request.getAuthor().getNickName()))
                .setTime((int) (NetTimeUtils.getNetTime() / 1000))
                .build();
        // The new comment is shown right away only when the viewer wrote the post or the list is
        // not in owner-only mode. Otherwise onCommentAdded(-1) is called and the comment is not kept in
        // either list.
        if (post.getAuthor().getUin() == UserInfoManager.getUserInfo().getUin()
                || !commentListApi.isOwnerOnly()) {
            view.hideEmptyHint();
            localComments.add(build);
            // With order 0 the comment goes to the tail and with any other order to the head.
            // appendComments relies on the tail placement when it strips the locals.
            if (commentListApi.getOrder() == 0) {
                comments.add(build);
                view.onCommentAdded(comments.size() - 1);
            } else {
                comments.add(0, build);
                view.onCommentAdded(0);
            }
        } else {
            view.onCommentAdded(-1);
        }
        // The built comment is returned in both branches, so the caller can broadcast it in the
        // ADD_COMMENT event even when it is not shown.
        return build;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    /**
     * Matches by id in both lists without stopping at the first hit, so if an id occurs twice the
     * last occurrence is removed. The view is told only about the removal from comments. When that
     * empties the list, the no-comment state is shown.
     */
    public void removeComment(Comment comment) {
        int index = -1;
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == comment.getId()) {
                index = i;
            }
        }
        int outIndex = index;
        index = -1;
        for (int i = 0; i < localComments.size(); i++) {
            if (localComments.get(i).getId() == comment.getId()) {
                index = i;
            }
        }
        if (index >= 0) {
            localComments.remove(index);
        }
        if (outIndex >= 0) {
            comments.remove(outIndex);
            view.onCommentRemoved(outIndex);
            if (comments.size() == 0) {
                view.showNoComment();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onPicChooseEvent(PicChooseEvent event) {

    }


    /**
     * Handles the favorite request. The payload is not read: success alone flips favoriteState
     * between 1 and 0, shows the matching toast, broadcasts FAVORITE_POST or UNFAVORITE_POST and
     * has the view redraw the favorite state. Both paths clear requesting first, so a new like or
     * favorite tap can go through.
     */
    private class FavoriteSubscriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable le) {
            view.hideLoadingDialog();
            requesting = false;
            // A GroupStateException is shown as an expired login, and an ApiException by its code
            // through ErrorMessages. Anything else, including null, is shown as no network.
            if (le instanceof GroupStateException) {
                // 登录态失效
                view.showLoginExpired();
            } else if (le instanceof ApiException) {
                ApiException ex = (ApiException) le;
                view.showError(ErrorMessages.errorMessage(ex.getCode()));
            } else {
                view.showToast(R.string.gp_game_no_net);
            }
            if (le != null) {
                Logger.error("PostDetailPresenter", le.getMessage());
            }
        }

        @Override
        public void onNext(Object o) {
            view.hideLoadingDialog();
            requesting = false;
            if (post.getFavoriteState() != 0) {
                PostDetailPresenter.this.setPost(GroupPost.newBuilder(post).setFavoriteState(0).build());
                view.showToast(R.string.gp_game_post_detail_cancel_collect_post_suc);
                EventBus.getDefault().post(new ActionResult<GroupPost>(ActionResult.ActionType.UNFAVORITE_POST, getPost()));
            } else {
                PostDetailPresenter.this.setPost(GroupPost.newBuilder(post).setFavoriteState(1).build());
                view.showToast(R.string.gp_game_post_detail_collect_post_suc);
                EventBus.getDefault().post(new ActionResult<GroupPost>(ActionResult.ActionType.FAVORITE_POST, getPost()));
            }
            view.showCollectState();
        }
    }

    /**
     * Handles the result of both sending and deleting a comment through commentApi.
     */
    private class CommentSubscriber extends Subscriber<GroupProto.PostExtra> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable le) {
            view.hideLoadingDialog();
            if (le instanceof GroupStateException) {
                // 登录态失效
                view.showLoginExpired();
            } else if (le instanceof ApiException) {
                ApiException ex = (ApiException) le;
                view.showError(ErrorMessages.errorMessage(ex.getCode(), ErrorMessages.MessageScope.FOR_COMMENT));
            } else {
                view.showToast(R.string.gp_game_no_net);
            }
            if (le != null) {
                Logger.error("PostDetailPresenter", le.getMessage());
            }
        }

        @Override
        public void onNext(GroupProto.PostExtra response) {
            view.hideLoadingDialog();
            // After any successful send or delete, the task with id 109 is queried 2000 ms later
            // if it exists and its state is 1. The Handler is built on the calling thread's
            // Looper, so onNext must run on a thread that has one.
            ConfigProto.ConfigItem task = TaskListManager.getInstance().getTask(109L);
            if (task != null && task.getState() == 1) {  // 回复成功后延时查询任务状态
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TaskReportManager.getInstance().queryTaskState(109L, true);
                    }
                }, 2000);
            }
            // Edit type New is set by sendReply and Remove by confirmDeleteComment. Both the type and
            // the comment are read back from the shared commentApi, so a second send or delete
            // started before this result arrives changes what is handled here.
            switch (commentApi.getEditType()) {
                case GroupProtos.EditType.XXBBSEditType_Remove_VALUE:
                    view.showToast(R.string.comment_list_delete_success);
                    view.hideLoadingDialog();
                    // The comment count is adjusted locally instead of reloading the post. The new
                    // post object goes out together with the removed comment in the DELETE_COMMENT
                    // event.
                    PostDetailPresenter.this.post = GroupPost.newBuilder(post).setCommentCount(post.getCommentCount() - 1).build();
                    removeComment(commentApi.getComment());
                    EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.DELETE_COMMENT,
                            new ActionResult.Builder().setComment(commentApi.getComment()).setInfo(PostDetailPresenter.this.post)));
                    break;
                case GroupProtos.EditType.XXBBSEditType_New_VALUE:
                    // A sent comment whose reply info has a positive count is passed to
                    // showReplyResult, with no change to the post or the lists. Otherwise the post
                    // gets one more comment and an update time of now, and addLocalComment inserts
                    // the comment.
                    if (commentApi.getComment().getReplyInfo().getCount() > 0) {
                        view.showReplyResult(response, commentApi.getComment());
                    } else {
                        PostDetailPresenter.this.post = GroupPost.newBuilder(post)
                                .setCommentCount(post.getCommentCount() + 1)
                                .setUpdateTime((int) (NetTimeUtils.getNetTime() / 1000)).build();
                        Comment comment = addLocalComment(response, commentApi.getComment());
                        view.showToast(R.string.gp_game_reply_post_comment_success);
                        EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.ADD_COMMENT, new ActionResult.Builder().setComment(comment).setInfo(PostDetailPresenter.this.post)));
                    }
                    break;
            }
        }
    }


    /**
     * Ignores the returned stats and flips the like locally. From likeState 0 and likeCount 5 it
     * goes to 1 and 6, and from 1 and 6 back to 0 and 5, broadcasting ADD_ZAN or REMOVE_ZAN.
     * requesting is cleared only after the view and event updates.
     */
    private final class ZanSubscriber extends Subscriber<GroupProto.GroupStats> {
        @Override
        public void onNext(GroupProto.GroupStats datas) {
            view.hideLoadingDialog();
            if (post.getLikeState() != 0) {
                PostDetailPresenter.this.setPost(GroupPost.newBuilder(post).setLikeState(0).setLikeCount(post.getLikeCount() - 1).build());
                EventBus.getDefault().post(new ActionResult<GroupPost>(ActionResult.ActionType.REMOVE_ZAN, getPost()));
            } else {
                PostDetailPresenter.this.setPost(GroupPost.newBuilder(post).setLikeState(1).setLikeCount(post.getLikeCount() + 1).build());
                EventBus.getDefault().post(new ActionResult<GroupPost>(ActionResult.ActionType.ADD_ZAN, getPost()));
            }
            view.hideLoading();
            PostDetailPresenter.this.requesting = false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.hideLoadingDialog();
            PostDetailPresenter.this.requesting = false;
            // Same error mapping as FavoriteSubscriber. requesting is cleared first so the user
            // can try again.
            if (e instanceof GroupStateException) {
                // 登录态失效
                view.showLoginExpired();
            } else if (e instanceof ApiException) {
                ApiException ex = (ApiException) e;
                view.showError(ErrorMessages.errorMessage(ex.getCode()));
            } else {
                view.showToast(R.string.gp_game_no_net);
            }
            if (e != null) {
                Logger.error("PostDetailPresenter", e.getMessage());
            }
        }
    }

    /**
     * Delivers comment pages for refresh, loadMore and loadPostList. loadState decides whether a
     * page replaces the list or is appended.
     */
    private class CommentListSubscriber extends Subscriber<List<Comment>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable le) {
            // During a refresh, an ApiException shows its message and the failed state,
            // GroupOperationException the request-denied state and GroupAccessException the failed
            // state. Any other error only hides the refresh indicator. During load more, the
            // load-more failure is always shown. loadState returns to 0 in every case, so loading
            // can be retried.
            view.hideRefreshing();
            if (loadState == 1) {
                if (le instanceof ApiException) {
                    ApiException ex = (ApiException) le;
                    view.showError(ErrorMessages.errorMessage(ex.getCode()));
                    view.showLoadFailed();
                } else if (le instanceof GroupOperationException) {
                    view.showRequestDenied();
                } else if (le instanceof GroupAccessException) {
                    view.showLoadFailed();
                }
            } else if (loadState == 2) {
                view.showLoadMoreFailed();
                if (le instanceof ApiException) {
                    ApiException ex = (ApiException) le;
                    view.showError(ErrorMessages.errorMessage(ex.getCode()));
                }
                le.printStackTrace();
            }
            loadState = 0;
        }

        @Override
        public void onNext(List<Comment> comments) {
            // The parameter hides the comments field, so every size check here is on the received
            // page. A page shorter than 15, the size asked for in loadComments, means the end was
            // reached. For example, 12 comments are shown and then the no-more-data state.
            view.hideRefreshing();
            if (loadState == 1) {
                if (comments.size() == 0) {
                    clearComments();
                    view.showNoComment();
                } else {
                    view.showContent();
                    setComments(comments);
                    if (comments.size() < 15) {
                        view.showNoMoreData();
                    }
                }
            } else if (loadState == 2) {
                appendComments(new ArrayList<>(comments));
                view.finishPullLoadMore();
                if (comments.size() < 15) {
                    view.showNoMoreData();
                }
            }
            // An empty page leaves lastCommentId as it was, so a later loadMore asks again from
            // the same cursor.
            if (comments.size() > 0) {
                lastCommentId = comments.get(comments.size() - 1).getId();
            }
            loadState = 0;
        }
    }

    /**
     * Receives the first tag page requested by refresh and chains into the comment load.
     */
    private class ZanListSubscriber extends Subscriber<CommentPage> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable le) {
            view.hideRefreshing();
            if (le instanceof ApiException) {
                ApiException ex = (ApiException) le;
                view.showError(ErrorMessages.errorMessage(ex.getCode()));
                view.showLoadFailed();
            } else if (le instanceof GroupOperationException) {
                view.showRequestDenied();
            } else if (le instanceof GroupAccessException) {
                view.showLoadFailed();
            }
            loadState = 0;
        }

        @Override
        public void onNext(CommentPage result) {
            view.showZanList(result.getTagsList());
            loadComments();
            // Set only on success, so a failed tag fetch is tried again on the next refresh, and
            // refresh calls from then on skip the tag request.
            useCache = true;
        }
    }

}
