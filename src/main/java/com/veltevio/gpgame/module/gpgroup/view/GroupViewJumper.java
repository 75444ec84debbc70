/*
 * Builds intents for the group screens and starts them, so callers pass only data and flags.
 * Methods that take a Context start from it. The others start from AppContext.getContext() and add
 * FLAG_ACTIVITY_NEW_TASK, which Android needs when a non-Activity context starts an activity. The
 * short overloads of openGroupDetail and openPostDetail fill a JumpParams and delegate to the
 * JumpParams version. Extras travel under string keys that the target activities must read with
 * the same names, and protobuf messages travel as toByteArray() bytes. openPostDetail can instead
 * hand the post over through a static map on PostDetailActivity.
 */
package com.veltevio.gpgame.module.gpgroup.view;

import android.content.Context;
import android.content.Intent;

import com.google.protobuf.ByteString;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupActivityActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupAllGameVideoActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupDetailActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupListActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupPostReportActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupRecommendActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupUserVideoAndHotPostActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupVideoActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostCommentDetailActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostDetailActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostPublishActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.TrashPostActivity;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;

/**
 * @desc : 提供群组相关页面跳转
 */
public class GroupViewJumper {
    /**
     * Only the fid reaches the intent; fromGroup is not sent. A fid of 0 counts as unset and is
     * written back into the caller's params: after a call with fid 0, params.getGroupFid() returns
     * 67 and the extra holds 67.
     */
    public static void openGroupDetail(JumpParams params) {
        Intent intent = new Intent(AppContext.getContext(), GroupDetailActivity.class);
        if (params.getGroupFid() == 0) {
            // 未指定群组时使用默认群组
            params.setGroupFid(67);
        }
        intent.putExtra("INTENT_KEY_GROUP_DETAIL_FID", params.getGroupFid());
        // Needed because the start uses the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Wraps the two values in a fresh JumpParams and delegates.
     */
    public static void openGroupDetail(int groupFid, boolean fromGroup) {
        JumpParams params = new JumpParams();
        params.setGroupFid(groupFid);
        params.setFromGroup(fromGroup);
        openGroupDetail(params);
    }

    /**
     * The post is handed over in one of two ways. Unless initById is set, the post object goes
     * through the static PostDetailActivity.pendingPosts, and only its key travels in the intent.
     * With initById, only the group fid and the post id travel.
     */
    public static void openPostDetail(JumpParams params) {
        Intent intent = new Intent(AppContext.getContext(), PostDetailActivity.class);
        // These three flags are sent in both hand-over modes.
        intent.putExtra("INTENT_KEY_POST_DETAIL_IS_FROM_GROUP", params.isFromGroup());
        intent.putExtra("INTENT_KEY_PARAMS_POST_DETAIL_IS_FROM_TRASH", params.isFromTrash());
        intent.putExtra("INTENT_KEY_PARAMS_POST_DETAIL_NEED_FILTER_DELETED", params.isNeedFilterDeleted());
        if (!params.isInitById()) {
            // JumpParams does not override hashCode, so the key is the Object hash of this params
            // instance. The same value keys the map entry below, so the intent and the stored post
            // share one key.
            intent.putExtra("INTENT_KEY_PARAMS_HASH_KEY", params.hashCode());
            // The map is created on first use and shared by every later call; entries are only
            // added here.
            if (PostDetailActivity.pendingPosts == null) {
                PostDetailActivity.pendingPosts = new HashMap<>();
            }
            // The post object is stored as it is, without being serialized.
            PostDetailActivity.pendingPosts.put(params.hashCode(), params.getPost());
        } else {
            // The receiving side gets only ids in this branch and no post object, so getPost() is
            // not used here.
            intent.putExtra("INTENT_KEY_PARAMS_POST_DETAIL_INIT_BY_ID", true);
            intent.putExtra("INTENT_KEY_PARAMS_POST_DETAIL_GROUP_ID", params.getGroupFid());
            intent.putExtra("INTENT_KEY_PARAMS_POST_DETAIL_POST_ID", params.getPostId());
            Logger.log("GroupViewJumper", "fid--" + params.getGroupFid() + "--tid--" + params.getPostId());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Leaves initById false, so the post goes through pendingPosts.
     */
    public static void openPostDetail(GroupProtos.GroupPost post, boolean fromGroup) {
        JumpParams params = new JumpParams();
        params.setFromGroup(fromGroup);
        params.setPost(post);
        openPostDetail(params);
    }

    /**
     * Same as the two-flag overload, plus the filter-deleted flag.
     */
    public static void openPostDetail(GroupProtos.GroupPost post, boolean fromGroup, boolean isNeedFilterDeleted) {
        JumpParams params = new JumpParams();
        params.setFromGroup(fromGroup);
        params.setPost(post);
        params.setNeedFilterDeleted(isNeedFilterDeleted);
        openPostDetail(params);
    }

    /**
     * Sets initById, so only groupFid and postId travel in the intent and no post object is
     * stored.
     */
    public static void openPostDetailById(int groupFid, int postId, boolean fromGroup, boolean isNeedFilterDeleted) {
        JumpParams params = new JumpParams();
        params.setFromGroup(fromGroup);
        params.setInitById(true);
        params.setGroupFid(groupFid);
        params.setPostId(postId);
        params.setNeedFilterDeleted(isNeedFilterDeleted);
        openPostDetail(params);
    }

    /**
     * Opens comment detail with showKeyboard false.
     */
    public static void openPostComment(GroupProtos.GroupPost post, GroupProtos.Comment comment, boolean fromPostDetail) {
        openPostComment(post, comment, fromPostDetail, false);
    }

    /**
     * Post and comment travel as serialized bytes. The comment is copied through a builder, so the
     * caller's message keeps its image data. Only the copy in the intent has each image's data
     * set from an empty byte array.
     */
    public static void openPostComment(GroupProtos.GroupPost post, GroupProtos.Comment comment, boolean fromPostDetail,
                                       boolean showKeyboard) {
        Intent intent = new Intent(AppContext.getContext(), PostCommentDetailActivity.class);
        intent.putExtra("INTENT_KEY_POST_COMMENT_DETAIL_IS_FROM_POST_DETAIL", fromPostDetail);
        // 清空每条评论内容的字节数据
        GroupProtos.Comment.Builder builder = GroupProtos.Comment.newBuilder(comment);
        // Each image keeps its index and every other field; only data is replaced. A comment with
        // three images yields three images in the intent, each with empty data.
        for (int i = 0; i < builder.getImageCount(); i++) {
            UserMessages.ImageInfo.Builder builderContent = UserMessages.ImageInfo.newBuilder(builder.getImage(i));
            byte[] bytes = new byte[]{};
            builderContent.setData(ByteString.copyFrom(bytes));
            // Writes the rebuilt image back at the same index, because a built message cannot be
            // changed in place.
            builder.setImage(i, builderContent.build());
        }
        intent.putExtra("INTENT_KEY_POST_COMMENT_DETAIL_COMMENT_INFO", builder.build().toByteArray());
        // post is dereferenced here, so it must not be null.
        intent.putExtra("INTENT_KEY_POST_COMMENT_DETAIL_POST_INFO", post.toByteArray());
        intent.putExtra("INTENT_KEY_POST_COMMENT_DETAIL_IS_SHOW_KEYBOARD", showKeyboard);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Starts from the given context without NEW_TASK, so the context has to be one that can start
     * activities directly, such as an Activity. The same holds for the other openers that take a
     * Context.
     */
    public static void openGroupActivity(Context context) {
        Intent intent = new Intent(context, GroupActivityActivity.class);
        context.startActivity(intent);
    }

    public static void openGroupVideo(Context context) {
        Intent intent = new Intent(context, GroupVideoActivity.class);
        context.startActivity(intent);
    }

    public static void openGroupAllVideo(Context context) {
        Intent intent = new Intent(context, GroupAllGameVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shares GroupUserVideoAndHotPostActivity with openUserVideoAndHotPost. List type 18 selects
     * this list, and the fid is passed through unchanged.
     */
    public static void openGroupPostList(Context context, int oneGameVideoFiid) {
        startPostListActivity(context, 18, oneGameVideoFiid);
    }

    /**
     * A null post leaves out the post extra, so the activity receives no post bytes. The edit and
     * draft flags are always sent.
     */
    public static void openPublishPost(GroupProtos.GroupPost post, boolean isEdit, boolean isFromDraft) {
        Intent intent = new Intent(AppContext.getContext(), PostPublishActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (post != null) {
            intent.putExtra("INTENT_KEY_PUBLISH_POST_INFO", post.toByteArray());
        }
        intent.putExtra("INTENT_KEY_PUBLISH_IS_EDIT", isEdit);
        intent.putExtra("INTENT_KEY_PUBLISH_IS_FROM_DRAFT", isFromDraft);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Opens the same publish screen as openPublishPost, but sends group info under its own key and
     * neither edit flag.
     */
    public static void openPublishGroupPost(GroupProtos.GroupInfo groupInfo) {
        Intent intent = new Intent(AppContext.getContext(), PostPublishActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (groupInfo != null) {
            intent.putExtra("INTENT_KEY_PUBLISH_GROUP_INFO", groupInfo.toByteArray());
        }
        AppContext.getContext().startActivity(intent);
    }

    public static void openTrashPost(Context context, GroupProtos.GroupInfo groupInfo) {
        Intent intent = new Intent(context, TrashPostActivity.class);
        if (groupInfo != null) {
            intent.putExtra("INTENT_KEY_GROUP_TRASH_POST_GROUP_INFO", groupInfo.toByteArray());
        }
        context.startActivity(intent);
        // The statistics event is reported after the start call returns, each time this method
        // runs.
        DataReportUtil.reportEvent(5422);
    }

    public static void openPostReport(Context context, int postFid) {
        Intent intent = new Intent(context, GroupPostReportActivity.class);
        // Only the post fid is sent; the report screen receives no post data.
        intent.putExtra("INTENT_KEY_GROUP_BAD_REPORT_POST_FID", postFid);
        context.startActivity(intent);
        DataReportUtil.reportEvent(5423);
    }

    public static void openUserVideoAndHotPost(Context context) {
        // List type 14; the fid extra is sent as 0.
        startPostListActivity(context, 14, 0);

    }

    /**
     * Both list openers end here. The target activity tells them apart by the list type extra, and
     * the fid extra is always present, even when it is 0.
     */
    private static void startPostListActivity(Context context, int listType, int oneGameVideoFiid) {
        Intent intent = new Intent(context, GroupUserVideoAndHotPostActivity.class);
        intent.putExtra("INTENT_KEY_GROUP_POST_LIST_TYPE", listType);
        intent.putExtra("INTENT_KEY_GROUP_ONE_GAME_VIDEO_FID", oneGameVideoFiid);
        context.startActivity(intent);
    }

    /**************************
     * 所有游戏群列表以及热门游戏群组
     **********************************/

    public static void openGroupList(Context context) {
        // Plain start with no extras.
        Intent intent = new Intent(context, GroupListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the application context, so NEW_TASK is added as in the other openers that take no
     * Context.
     */
    public static void openGroupRecommend() {
        Intent intent = new Intent(AppContext.getContext(), GroupRecommendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**************************
     * Data Wrapper
     **********************************/
    public static class JumpParams {
        /**
         * Public like post and fromGroup, so it can be set directly as well as through the chained
         * setter. openGroupDetail treats 0 as unset.
         */
        public int groupFid;
        public GroupProtos.GroupPost post;
        public boolean fromGroup;
        /**
         * Chooses the hand-over in openPostDetail. False sends the post object through
         * pendingPosts; true sends groupFid and postId.
         */
        private boolean initById = false;
        /**
         * Stays -1 until setPostId is called; only the initById branch sends it.
         */
        private int postId = -1;
        /**
         * Sent to PostDetailActivity in both modes; it stays false unless a caller uses
         * setFromTrash.
         */
        private boolean fromTrash = false;
        private boolean needFilterDeleted = false;

        public boolean isNeedFilterDeleted() {
            return needFilterDeleted;
        }

        /**
         * Setters return this so calls can be chained, e.g. new
         * JumpParams().setGroupFid(5).setPostId(9).
         */
        public JumpParams setNeedFilterDeleted(boolean needFilterDeleted) {
            this.needFilterDeleted = needFilterDeleted;
            return this;
        }

        public boolean isFromTrash() {
            return fromTrash;
        }

        public JumpParams setFromTrash(boolean fromTrash) {
            this.fromTrash = fromTrash;
            return this;
        }

        public boolean isInitById() {
            return initById;
        }

        public JumpParams setInitById(boolean initById) {
            this.initById = initById;
            return this;
        }

        public int getPostId() {
            return postId;
        }

        public JumpParams setPostId(int postId) {
            this.postId = postId;
            return this;
        }

        public boolean isFromGroup() {
            return fromGroup;
        }

        public JumpParams setFromGroup(boolean fromGroup) {
            this.fromGroup = fromGroup;
            return this;
        }

        public GroupProtos.GroupPost getPost() {
            return post;
        }

        public JumpParams setPost(GroupProtos.GroupPost post) {
            this.post = post;
            return this;
        }

        public int getGroupFid() {
            return groupFid;
        }

        public JumpParams setGroupFid(int groupFid) {
            this.groupFid = groupFid;
            return this;
        }
    }
}
