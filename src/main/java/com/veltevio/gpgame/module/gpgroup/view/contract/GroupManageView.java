package com.veltevio.gpgame.module.gpgroup.view.contract;

import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.dialog.DialogConfig;

import java.util.List;

/**
 * Follow and unfollow each report a started and a done callback, so the view can track progress
 * between them. updateState and updateCount address an item by its list position.
 */
public interface GroupManageView extends BaseView {
    void showPage(int group_count);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showRank(int rank);

    void showCount(int count);

    void showStateChange(int postState);

    void showTags(List<GroupProtos.CommentItem> tagItemList);

    void updateState(int pos, int postState);

    void updateCount(int pos, int count);

    void showDialog(int reason, DialogConfig.ActionListener confirmListener);

    void onRefreshDone();

    void onLoadMoreDone();

    void onRequestEnd();

    void showReplyResult(GroupProto.PostExtra r, GroupProtos.Comment data);

    void onFollowStarted();

    void onFollowDone();

    void onUnfollowStarted();

    void onUnfollowDone();

    void showRefreshing();

    void hideRefreshing();

    void showContent();

    void showNoComment();

    void hideEmptyHint();

    void showNoMoreData();

    void showLoadingMore();

    void showLoadMoreFailed();

    void showLoadFailed();

    void showRequestDenied();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoginRequired();

    void showLoginExpired();

    void showCollectState();

    void showError(String message);
}
