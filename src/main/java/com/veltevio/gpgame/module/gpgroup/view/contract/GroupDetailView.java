/*
 * Declares the callbacks that a group detail screen implements, on top of BaseView. One call shows
 * the group info, and several change the post list one post at a time. Loading, the list, net
 * errors and initial loading each get paired show and hide calls, and each error outcome has its
 * own call.
 */
package com.veltevio.gpgame.module.gpgroup.view.contract;

import com.veltevio.gpgame.model.GroupProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * showTopPosts replaces the pinned posts, setPosts replaces the regular posts and appendPosts adds
 * a loaded page to them.
 */
public interface GroupDetailView extends BaseView {
    void showGroupInfo(GroupProtos.GroupInfo groupInfo);

    void updatePost(GroupProtos.GroupPost post);

    void appendPosts(ArrayList<GroupProtos.GroupPost> posts);

    void showTopPosts(List<GroupProtos.GroupPost> posts);

    void removePost(GroupProtos.GroupPost post);

    void setPosts(ArrayList<GroupProtos.GroupPost> posts);

    void onJoinChanged(boolean isJoin);

    void insertPost(GroupProtos.GroupPost post);

    /**
     * Takes a list position, while updatePost, removePost and insertPost take the post itself.
     */
    void refreshPost(int position);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showNoPosts();

    void showListFailed();

    void showNetError();

    void hideNetError();

    void onRequestEnd();

    void showListLoading();

    void clearPosts();

    void hideListState();

    void hideLoadMore();

    void showInitialLoading();

    void hideInitialLoading();

    void stopRefresh();

    void stopLoadMore();

    void showLoadMoreError();

    void setNoMore();

    void showNeedLogin();

    void showStateError();

    void showProgress();

    void dismissProgress();

    void showOperationError();

    void showAccessDenied();

    void showGroupNotFound();

    void showErrorMessage(String message);
}
