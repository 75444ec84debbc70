/*
 * Declares the callbacks for a post detail screen and its comment list, on top of BaseView.
 * Comment changes are reported by list position or by count, and likes arrive as a list of
 * CommentItem. Loading states come in show and hide pairs for the page, refreshing, the loading
 * dialog and the empty hint.
 */
package com.veltevio.gpgame.module.gpgroup.view.contract;

import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.dialog.DialogConfig;

import java.util.List;

/**
 * The post detail request reports its start, its result and its failures through separate
 * callbacks. onCommentRangeRemoved and onCommentRangeInserted address comments by list position.
 */
public interface GroupManageView extends BaseView {
    void onCommentAdded(int position);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void onCommentChanged(int position);

    void onCommentRemoved(int position);

    /**
     * Gets a count of comments rather than a position, unlike the single-comment callbacks beside
     * it.
     */
    void onCommentsCleared(int count);

    void showZanList(List<GroupProtos.CommentItem> zanList);

    void onCommentRangeRemoved(int pos, int count);

    void onCommentRangeInserted(int pos, int count);

    void showDialog(int reason, DialogConfig.ActionListener confirmListener);

    void onPostStateChanged();

    void onPostDeleted();

    void showDetailLoading();

    /**
     * Hands over the reply's PostExtra together with the Comment it belongs to.
     */
    void showReplyResult(GroupProto.PostExtra r, GroupProtos.Comment data);

    void showDetailRejected();

    void showDetailFailed();

    void hideDetailState();

    void showPostDetail();

    void showRefreshing();

    void hideRefreshing();

    void showContent();

    void showNoComment();

    void hideEmptyHint();

    void showNoMoreData();

    void finishPullLoadMore();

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
