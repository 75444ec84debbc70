/*
 * Lists the roles the user has blocked, fifteen at a time, and lets each one be unblocked from its
 * row button. The first page is requested with cursor 0 in onCreate. Each later page uses the next
 * cursor from the previous response and is triggered only by load-more, since pull refresh is off.
 * The firstLoad and loadingMore flags decide how a result or failure is shown: full-screen states
 * before anything has loaded, the pull footer during load-more, and a toast otherwise. The
 * activity stays registered with ObserverHub while alive and handles row clicks and unblock
 * responses itself.
 */
package com.veltevio.gpgame.module.my.message.view;

import com.veltevio.gpgame.model.UserMessages;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.my.message.manager.MessageObserver;
import com.veltevio.gpgame.module.my.message.manager.ObserverHub;
import com.veltevio.gpgame.module.my.message.request.BlockRequest;
import com.veltevio.gpgame.module.my.message.view.adapter.BlockListAdapter;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.List;

/**
 * 屏蔽列表页
 */
public class BlockListActivity extends BaseActivity implements View.OnClickListener,
        MessageObserver, GPPullCallback {

    private GPGameStateLayout stateLayout;

    private GPPullView pullView;

    private GPRecyclerView recyclerView;

    private BlockListAdapter adapter;

    private UnblockCallback unblockCallback;

    /**
     * Next-page cursor from the last successful response; 0 requests the first page.
     */
    private int cursor = 0;

    /**
     * Set by onLoadMore and cleared once the page's result or failure has been shown, so the
     * callbacks can tell a page load from a first load.
     */
    private boolean loadingMore;

    /**
     * Stays true until a first page is shown or found empty; failures leave it set, so a retry
     * from the state layout is still treated as a first load.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_my_message_mail_chat_block_list_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_block_list_title_bar));
        // Paired with removeObserver in onDestroy.
        ObserverHub.getInstance().addObserver(this);
        initViews();
        loadBlocks(0);
    }

    private void initViews() {
        final GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_block_list_title_bar);
        if (titleBar != null) {
            titleBar.setTitle(R.string.gp_game_mail_chat_block_list_title);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }

        initStateLayout();

        pullView = (GPPullView) findViewById(R.id.gp_game_block_pull_view);
        if (pullView != null) {
            pullView.setGPPullCallback(this);
            // Only load-more is used, so onRefresh has nothing to do.
            pullView.disableRefresh();
        }

        recyclerView = (GPRecyclerView) findViewById(R.id.gp_game_block_list_recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        }
    }

    private void initStateLayout() {
        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_block_list_state_layout);
        if (stateLayout != null) {
            stateLayout.showLoading();
            stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                    // Retrying from an error state refetches from cursor 0; the adapter is still
                    // null then, because it is only created once a non-empty page arrives.
                    switch (clickState) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            stateLayout.showLoading();
                            loadBlocks(0);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void loadBlocks(int cursor) {
        boolean sent = BlockRequest.requestBlockList(cursor, 15, new
                NetCallback() {
                    @Override
                    public void onSuccess(NetResponse response) {
                        // A null response, missing data, a non-zero result or a missing block list
                        // all fall through to onFailure.
                        if (response != null && response.data != null) {
                            MailProto.MailProtos blockListRsp = (MailProto.MailProtos) response.data;
                            if (blockListRsp.getResult() == 0) {
                                MailProto.BlockListData listResp = blockListRsp.getBlockList();
                                if (listResp != null) {
                                    // A page with fewer entries than the page size of 15 marks the
                                    // list as complete: 15 entries leave load-more available,
                                    // while 6 entries end it.
                                    if (listResp.getCount() < 15 && pullView != null) {
                                        pullView.setNoMoreData();
                                    }
                                    // Stored before the rows are shown; onLoadMore passes it back
                                    // for the following page.
                                    BlockListActivity.this.cursor = listResp.getNextCursor();
                                    showBlocks(listResp.getRoleList());
                                } else {
                                    onFailure(response);
                                }
                            } else {
                                onFailure(response);
                            }
                        } else {
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onFailure(NetResponse response) {
                        // Chooses where to report: the request-failed state (tap retries) before
                        // the first page, the load-more footer during paging, and a toast
                        // otherwise.
                        if (firstLoad && stateLayout != null) {
                            stateLayout.showRequestFailed();
                        } else if (loadingMore && pullView != null) {
                            loadingMore = false;
                            pullView.showLoadMoreFailed();
                        } else {
                            ToastUtils.show(R.string.gp_game_no_net);
                            if (pullView != null) {
                                pullView.finishRefresh();
                            }
                        }
                    }
                });

        // When the request could not be sent, the same choice is made as in onFailure, except that
        // the first-load case shows the no-net state.
        if (!sent) {
            if (firstLoad && stateLayout != null) {
                stateLayout.showNoNet();
            } else if (loadingMore && pullView != null) {
                loadingMore = false;
                pullView.showLoadMoreFailed();
            } else {
                ToastUtils.show(R.string.gp_game_no_net);
                if (pullView != null) {
                    pullView.finishRefresh();
                }
            }
        }
    }

    /**
     * Non-empty pages are added to the list. An empty page ends paging during load-more, or shows
     * the empty text on the first load.
     */
    private void showBlocks(List<UserMessages.RoleInfo> blockList) {
        if (blockList != null && blockList.size() > 0) {
            if (stateLayout != null) {
                stateLayout.hideState();
            }

            // The adapter is created with the first non-empty page and given this activity as its
            // click listener, so row button clicks reach onClick; later pages are appended.
            if (adapter == null) {
                adapter = new BlockListAdapter(this, blockList, this);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }
            } else {
                adapter.addUsers(blockList);
            }
            if (loadingMore && pullView != null) {
                loadingMore = false;
                pullView.finishLoadMore();
            }

            if (firstLoad) {
                firstLoad = false;
            }
        } else {
            if (loadingMore) {
                loadingMore = false;
                if (pullView != null) {
                    pullView.setNoMoreData();
                }
            } else {
                if (firstLoad && stateLayout != null) {
                    firstLoad = false;
                    stateLayout.showNoDataText(R.string.gp_game_mail_no_block_tips);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_img) {
            finish();
        } else if (id == R.id.gp_game_block_list_item_btn) {
            // The progress indicator is hidden by the unblock callback, or right away if the
            // request is not sent.
            showProgress(false, getString(R.string.comment_list_sending_comment), null);
            //恢复屏蔽.
            UserMessages.RoleInfo targetRole = (UserMessages.RoleInfo) v.getTag();
            if (targetRole != null) {
                // One callback instance is reused: setItem points it at the role taken from the
                // clicked button's tag, and on success that role is removed from the adapter.
                if (unblockCallback == null) {
                    unblockCallback = new UnblockCallback();
                }
                unblockCallback.setItem(targetRole);
                boolean triggered = BlockRequest.setMessageSwitch(targetRole.getUid(), true, unblockCallback);

                // No request went out, so the progress is hidden here and a no-network toast is
                // shown.
                if (!triggered) {
                    hideLoading();
                    ToastUtils.show(getString(R.string.gp_game_no_net));
                }
            }
        }
    }

    @Override
    public void onRefresh(GPPullView pullView) {
        // 不需要实现
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        // Marks the request as a page load so that showBlocks and the failure paths update the
        // footer, then fetches from the stored cursor.
        loadingMore = true;
        loadBlocks(cursor);
    }

    @Override
    public void onUserUnblocked() {
    }

    /**
     * Called through ObserverHub; shows the same empty text as an empty first page.
     */
    @Override
    public void onBlockListEmpty() {
        if (stateLayout != null) {
            stateLayout.showNoDataText(R.string.gp_game_mail_no_block_tips);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops hub callbacks to this activity once it is destroyed.
        ObserverHub.getInstance().removeObserver(this);
    }

    /**
     * 取消屏蔽回调
     */
    class UnblockCallback implements NetCallback {

        /**
         * Role to remove from the adapter when the current unblock request succeeds; each click
         * replaces it.
         */
        private UserMessages.RoleInfo item;

        public void setItem(UserMessages.RoleInfo item) {
            this.item = item;
        }

        @Override
        public void onSuccess(NetResponse response) {
            // Only a response with data and result 0 removes the row; anything else hides the
            // progress and shows a no-network toast.
            if (response != null && response.data != null) {
                MailProto.MailProtos updateResp = (MailProto.MailProtos) response.data;
                if (updateResp.getResult() == 0) {
                    if (adapter != null) {
                        adapter.removeUser(item);
                    }
                    hideLoading();
                } else {
                    onFailure(response);
                }
            } else {
                onFailure(response);
            }
        }

        @Override
        public void onFailure(NetResponse response) {
            hideLoading();
            ToastUtils.show(getString(R.string.gp_game_no_net));
        }
    }
}
