/*
 * Shows the deleted posts of one group as a paged list and lets the user restore them. onCreate
 * reads the group id from a serialized GroupInfo extra, sets up the views and requests the first
 * page. onLoadMore requests later pages, keyed by the sort id of the last post received. The
 * mIsLoadingMore flag is shared by the request paths and decides whether results and errors go to
 * the pull view's footer or to the full-screen state layout. A restore goes through a confirm
 * dialog, a restore request whose callback reads mRestoreTarget, and then removal of the row from
 * the adapter, while EventBus events from other screens remove, update or insert rows.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.request.TrashRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.TrashPostAdapter;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帖子回收站
 */
public class TrashPostActivity extends BaseActivity implements View.OnClickListener, GPPullCallback {
    @Bind(R.id.gp_game_post_trash_title_bar)
    GPGameTitleBar mTitleBar;
    @Bind(R.id.gp_game_post_trash_state_layout)
    GPGameStateLayout mStateLayout;
    @Bind(R.id.gp_game_post_trash_recycler_view)
    GPRecyclerView mTrashRecyclerView;
    @Bind(R.id.gp_game_post_trash_pull_view)
    GPPullView mPullView;

    private TrashPostAdapter mAdapter;
    /**
     * Stays 0 when the group extra is missing or cannot be parsed, and the request is then sent
     * with 0.
     */
    private int mGroupId;
    /**
     * Paging cursor: the sort id of the last post received, passed as the starting point of the
     * next page.
     */
    private int mLastPostId;
    /**
     * Set when a restore button is clicked; RestoreCallback reads this field rather than the post
     * it was sent with, so the row that is removed is the last one clicked.
     */
    private GroupPost mRestoreTarget;

    /**
     * True from onLoadMore until a page is handled or fails. While it is set, results are appended
     * and errors go to the footer; otherwise they go to the state layout.
     */
    private boolean mIsLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_post_trash);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        // Must run before initViews, because every view field used there is filled in by this
        // bind.
        ButterKnife.bind( this );

        // Paired with the unregister in onDestroy; without it the activity would stay registered
        // after it is gone.
        EventBus.getDefault().register( this);

        // parseIntent must run before the first load, because the request reads mGroupId.
        parseIntent();
        initViews();
        loadTrashPosts(0, 0);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            byte[] groups = intent.getByteArrayExtra("INTENT_KEY_GROUP_TRASH_POST_GROUP_INFO");
            if (groups != null) {
                try {
                    // On a parse failure mGroupId keeps its default of 0.
                    mGroupId = GroupInfo.parseFrom(groups).getGroupId();
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("TrashPostActivity", "groupInfo parse exception");
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        initTitleBar();
        initStateLayout();
        if (mPullView != null) {
            mPullView.setGPPullCallback(this);
            // Only load-more is enabled, which is why onRefresh does nothing.
            mPullView.disableRefresh();
        }
        if (mTrashRecyclerView != null) {
            mTrashRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        }
    }

    private void initTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            mTitleBar.setTitle(R.string.gp_game_group_trash_post_title);
        }
    }

    private void initStateLayout() {
        if (mStateLayout != null) {
            mStateLayout.showLoading();
            mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                    // Retrying from either the no-network state or the failed state shows the
                    // spinner again and reloads from the first page.
                    switch (clickState) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            mStateLayout.showLoading();
                            loadTrashPosts(0, 0);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * lastPostId 0 with loadingType 0 asks for the first page; onLoadMore passes the cursor with
     * type 1. When requestTrashPosts returns false, meaning the request was not sent, the code at
     * the end repeats the footer-or-state split, using showNoNet instead of showRequestFailed.
     */
    private void loadTrashPosts(int lastPostId, int loadingType) {
        boolean sendHttp = TrashRequests.requestTrashPosts(mGroupId, lastPostId, loadingType, new NetCallback() {
            @Override
            public void onSuccess(NetResponse netResponse) {
                // A null response, a non-zero result or a missing page all go to onFailure, so one
                // place handles every error.
                if (netResponse == null) {
                    onFailure(null);
                } else {
                    BbsProto.BbsResult trashPostsResponse = (BbsProto.BbsResult) netResponse.data;
                    if (trashPostsResponse == null || trashPostsResponse.getResult() != 0) {
                        onFailure(netResponse);
                    } else {
                        BbsProto.FeedPage trashPostsPage = trashPostsResponse.getFeedPage();
                        if (trashPostsPage == null) {
                            onFailure(netResponse);
                        } else {
                            if (mIsLoadingMore && mPullView != null) {
                                mPullView.finishLoadMore();
                            }
                            // A page with fewer than 15 posts marks the end of the list. For
                            // example, 9 posts returned calls setNoMoreData, and the 9 are still
                            // shown.
                            if (trashPostsPage.getPostCount() < 15 && mPullView != null) {
                                mPullView.setNoMoreData();
                            }
                            onPostsLoaded(trashPostsPage.getPostList());
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetResponse netResponse) {
                // A failed load-more keeps the rows already shown and reports the failure in the
                // footer. A failed first page replaces the screen with the failed state, which the
                // retry listener in initStateLayout handles.
                if (mIsLoadingMore) {
                    ToastUtils.show( R.string.gp_game_no_net);
                    if (mPullView != null) {
                        mIsLoadingMore = false;
                        mPullView.showLoadMoreFailed();
                    }
                } else {
                    if (mStateLayout != null) {
                        mStateLayout.showRequestFailed();
                    }
                }
            }
        });
        if (!sendHttp) {
            if (mIsLoadingMore) {
                ToastUtils.show( R.string.gp_game_no_net);
                if (mPullView != null) {
                    mIsLoadingMore = false;
                    mPullView.showLoadMoreFailed();
                }
            } else {
                if (mStateLayout != null) {
                    mStateLayout.showNoNet();
                }
            }
        }
    }

    private void showEmptyView() {
        if (mStateLayout != null) {
            mStateLayout.showNoDataText(R.string.gp_game_group_no_trash_post_tips);
        }
    }

    /**
     * An empty first page shows the empty hint, while an empty later page only clears the flag. A
     * non-empty page hides the state layout and moves the cursor. The first non-empty page creates
     * the adapter, and later pages are appended only while mIsLoadingMore is set.
     */
    private void onPostsLoaded(List<GroupPost> postInfoList) {
        if (postInfoList == null || postInfoList.size() <= 0) {
            if (!mIsLoadingMore) {
                // 第一页数据为空,显示空提示
                showEmptyView();
            } else {
                mIsLoadingMore = false;
            }
        } else {
            if (mStateLayout != null) {
                mStateLayout.hideState();
            }
            // For example, posts with sort ids 90, 85 and 80 set the cursor to 80 for the next
            // request.
            mLastPostId = postInfoList.get( postInfoList.size() - 1 ).getSortId();
            if (mAdapter == null) {
                mAdapter = new TrashPostAdapter(this, postInfoList);
                mAdapter.setOnItemClickListener(this);
                if (mTrashRecyclerView != null) {
                    mTrashRecyclerView.setAdapter(mAdapter);
                }
            } else {
                if (mIsLoadingMore) {
                    mIsLoadingMore = false;
                    mAdapter.addPosts(postInfoList);
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by cancelling, so the user must choose a button. Confirming
     * shows the loading view before the request; if the request is not sent, the loading view is
     * hidden again and a no-network toast appears.
     */
    private void showRestoreConfirm(final GroupPost postInfo) {
        DialogConfig dialogBuilder = new DialogConfig();
        dialogBuilder.setShowButtons( true );
        dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.tips));
        dialogBuilder.setContent(getString(R.string.gp_game_group_trash_post_confirm_tips));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(getString(R.string.ok));
        dialogBuilder.setMessage(getString(R.string.cancel));
        dialogBuilder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                if (postInfo != null) {
                    showLoading();
                    // The callback removes mRestoreTarget, not postInfo. Both hold the same post
                    // when the dialog was opened from onClick.
                    boolean sendHttp = GroupRequests.sendRestorePost(postInfo, new RestoreCallback());
                    if (!sendHttp) {
                        hideLoading();
                        ToastUtils.show(getString( R.string.gp_game_no_net ) );
                    }
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }
        });
        CommonDialogs.showCommonDialog(this, dialogBuilder);
    }

    /**
     * After the row is removed, the empty hint is shown if it was the last one.
     */
    private void onRestoreSuccess(GroupPost postInfo) {
        if (postInfo != null) {
            if (mAdapter != null) {
                mAdapter.removePost(postInfo);
                if (mAdapter.getItemCount() <= 0) {
                    showEmptyView();
                }
            }
            ToastUtils.show( getString( R.string.gp_game_group_trash_post_restore_success ) );
        }
    }

    @Override
    public void onRefresh(GPPullView view) {
        // currently not support
    }

    @Override
    public void onLoadMore(GPPullView view) {
        // Set before the request so its callbacks route results and errors to the footer.
        mIsLoadingMore = true;
        loadTrashPosts(mLastPostId, 1);
    }

    /**
     * The title-bar back image, the restore button and whole item rows share this listener. For
     * item views, the adapter's holder puts the row's GroupPost into the view tag before calling
     * here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back image in the title bar closes the screen.
        if (viewId == R.id.left_img) {
            finish();
        } else if (viewId == R.id.gp_game_group_trash_post_restore_btn) {
            // The network is checked before the target is stored, so with no network
            // mRestoreTarget keeps its previous value.
            if (NetworkUtils.isNetworkAvailable(this)) {
                mRestoreTarget = (GroupPost) v.getTag();
                if (mRestoreTarget != null) {
                    showRestoreConfirm(mRestoreTarget);
                }
            } else {
                ToastUtils.show( getString( R.string.gp_game_no_net ) );
            }
        } else {
            // Any other id is an item row, which opens the post detail marked as coming from the
            // trash.
            GroupPost postInfo = (GroupPost) v.getTag();
            if (postInfo != null) {
                GroupViewJumper.openPostDetail( new GroupViewJumper.JumpParams().setPost(postInfo).setFromTrash( true ) );
            }
        }
    }

    /**
     * Events posted elsewhere are handled on the main thread, and their value is cast to
     * GroupPost. Before the first non-empty page the adapter is null, so events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGroupInfoChange(ActionResult event) {
        switch ( event.getAction() ) {
            case RESUME_POST: {
                if (mAdapter != null) {
                    mAdapter.removePost((GroupPost) event.getValue());
                }
                break;
            }
            case EDIT_POST: {
                if (mAdapter != null) {
                    mAdapter.updatePost((GroupPost) event.getValue());
                }
                break;
            }
            case ADD_POST: {
                if (mAdapter != null) {
                    mAdapter.insertPostAtTop((GroupPost) event.getValue());
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the views bound in onCreate.
        ButterKnife.unbind(this);

        EventBus.getDefault().unregister( this );
    }

    /**
     * Result 0 removes mRestoreTarget from the list, and 1003 only shows the already-restored
     * toast. Any other result, a null response or null data goes to onFailure.
     */
    class RestoreCallback implements NetCallback {

        @Override
        public void onSuccess(NetResponse netResponse) {
            if (netResponse == null) {
                onFailure(null);
            } else {
                GroupProto.GroupInfo restoreResponse = (GroupProto.GroupInfo) netResponse.data;
                if (restoreResponse == null) {
                    onFailure(netResponse);
                } else {
                    // Hides the loading view shown in the confirm dialog before the result is
                    // checked.
                    hideLoading();
                    if (restoreResponse.getResult() == 0) {
                        onRestoreSuccess(mRestoreTarget);
                    } else if (restoreResponse.getResult() == 1003) {
                        ToastUtils.show( getString( R.string.gp_game_group_trash_post_has_been_restore ) );
                    } else {
                        onFailure(netResponse);
                    }
                }
            }
        }

        @Override
        public void onFailure(NetResponse netResponse) {
            hideLoading();
            // Error code 1001 clears the login state and shows the login-expired dialog; any other
            // failure shows the restore-failed toast.
            if (netResponse != null && netResponse.getErrorCode() == 1001) {
                UserInfoManager.clearLoginState();
                CommonDialogs.showLoginExpiredDialog(TrashPostActivity.this, null, 20);
            } else {
                ToastUtils.show( getString( R.string.gp_game_group_trash_post_restore_failed ) );
            }
        }
    }
}
