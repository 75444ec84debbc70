/*
 * Stores post drafts as serialized GroupPost bytes in the post database, keyed by the logged-in
 * uin and the post's group id, which is stored as topicId. Each method first checks that
 * PostDbManager has a session and that a user is logged in; otherwise it returns false, null or an
 * empty list. Saving replaces all of that user's drafts for the group with one new row stamped
 * with the current time. Reads take the newest row first.
 */
package com.veltevio.gpgame.engine.post;

import com.veltevio.gpgame.dao.PostDraftDao;
import com.veltevio.gpgame.dao.PostDraftDao.Properties;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.post.db.PostDbManager;
import com.veltevio.gpgame.entity.PostDraft;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于管理帖子的草稿
 */
public class PostDraftManager {

    /**
     * Returns false without writing when PostDbManager.init has not run or no user is logged in. A
     * draft is scoped to the logged-in uin and the post's group id.
     */
    public static boolean saveDraft(GroupPost post) {
        if (PostDbManager.getDao() == null) {
            return false;
        }
        if (!UserInfoManager.getUserInfo().isLogined()) {
            return false;
        }
        long uin = UserInfoManager.getUserInfo().getUin();
        long topicId = post.getGroupInfo().getGroupId();
        // The whole post is stored as protobuf bytes, so group info and content come back together
        // from parseFrom.
        PostDraft draft = new PostDraft(null, uin, topicId, new Date(), post.toByteArray());
        PostDraftDao postDraftDao = PostDbManager.getDao().getPostDraftDao();
        // 先删除该用户在该话题下的旧草稿
        postDraftDao.deleteInTx(postDraftDao.queryBuilder().where(Properties.TopicId.eq(topicId)).where(Properties.Uin.eq(uin)).list());
        // Inserted after the delete, so this row is the only one for this user and group.
        postDraftDao.insert(draft);
        return true;
    }

    public static boolean deleteDraft(long topicId) {
        if (PostDbManager.getDao() == null) {
            return false;
        }
        if (!UserInfoManager.getUserInfo().isLogined()) {
            return false;
        }
        long uin = UserInfoManager.getUserInfo().getUin();
        PostDraftDao postDraftDao = PostDbManager.getDao().getPostDraftDao();
        // Deletes every matching row; finding none is not an error, and the method still returns
        // true.
        postDraftDao.deleteInTx(postDraftDao.queryBuilder().where(Properties.TopicId.eq(topicId)).where(Properties.Uin.eq(uin)).list());
        return true;
    }

    public static GroupPost getDraft(long topicId) {
        if (PostDbManager.getDao() == null) {
            return null;
        }
        if (!UserInfoManager.getUserInfo().isLogined()) {
            return null;
        }
        long uin = UserInfoManager.getUserInfo().getUin();
        PostDraftDao postDraftDao = PostDbManager.getDao().getPostDraftDao();
        // Sorted newest first by SaveTime, so if several rows exist, only the latest is read.
        List<PostDraft> drafts = postDraftDao.queryBuilder().where(Properties.TopicId.eq(topicId)).where(Properties.Uin.eq(uin))
                .orderDesc(Properties.SaveTime).list();
        if (drafts == null || drafts.isEmpty()) {
            return null;
        }
        PostDraft draft = drafts.get(0);
        try {
            // A parse failure is printed, and the method returns null, the same as when no draft
            // exists.
            return GroupPost.parseFrom(draft.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<GroupPost> getAllDrafts() {
        List<GroupPost> posts = new ArrayList<>();
        if (PostDbManager.getDao() == null) {
            return posts;
        }
        if (!UserInfoManager.getUserInfo().isLogined()) {
            return posts;
        }
        long uin = UserInfoManager.getUserInfo().getUin();
        PostDraftDao postDraftDao = PostDbManager.getDao().getPostDraftDao();
        // Covers every group for this user, newest first, so the returned list keeps that order.
        List<PostDraft> drafts = postDraftDao.queryBuilder().where(Properties.Uin.eq(uin)).orderDesc(Properties.SaveTime).list();
        if (drafts == null || drafts.isEmpty()) {
            return posts;
        }
        // A row that fails to parse is skipped and the others are still returned. The result is
        // never null, only empty. Each post carries its row's save time as draft_time.
        for (PostDraft draft : drafts) {
            try {
                GroupPost post = GroupPost.parseFrom(draft.getData());
                if (post != null) {
                    // SaveTime is converted from milliseconds to whole seconds; for example,
                    // 90,500 ms becomes a draft time of 90.
                    posts.add(GroupPost.newBuilder(post).setDraftTime((int) (draft.getSaveTime().getTime() / 1000)).build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return posts;
    }
}
