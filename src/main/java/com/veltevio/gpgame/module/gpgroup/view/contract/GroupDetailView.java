package com.veltevio.gpgame.module.gpgroup.view.contract;

import com.veltevio.gpgame.model.GroupProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * A call with an ArrayList picks the ArrayList overload of showPostList, since Java chooses the
 * most specific parameter type. Any other List goes to the List overload.
 */
public interface GroupDetailView extends BaseView {
    void showGroupInfo(GroupProtos.GroupInfo groupInfo);

    void showPost(GroupProtos.GroupPost post);

    void showPostList(ArrayList<GroupProtos.GroupPost> groups);

    void showPostList(List<GroupProtos.GroupPost> groups);

    void addPost(GroupProtos.GroupPost post);

    void addPostList(ArrayList<GroupProtos.GroupPost> groups);

    void setLoadingMore(boolean loadingEnable);

    void updatePost(GroupProtos.GroupPost post);

    void showErrorCode(int errorCode);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void onRefreshDone();

    void onLoadMoreDone();

    void showNetError();

    void hideNetError();

    void onRequestEnd();

    void clearPostList();

    void clearPosts();

    void hideEmpty();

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
