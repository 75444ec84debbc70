/*
 * Shows the users who liked a post, identified by the forum and topic ids from the intent, in a
 * paged list. onCreate rejects a missing or negative id with a toast and finishes. Otherwise it
 * builds the title bar, inserts a ZanListView into the placeholder frame and subscribes to
 * UserCenterEngine, so that state 1 or 2 refreshes the list. Paging follows a server cursor: the
 * inner GPListBaseInter resets it on page 0, sends it with a page size of 15, and stores the next
 * cursor from each successful reply before passing the user list back through the list's callback.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.net.FollowOrFanRequester;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.ChildCommentProtos.PostListResponse;
import com.veltevio.gpgame.view.adapter.FollowOrFanViewHolder;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

public class PostZanListActivity extends BaseActivity implements UserCenterListener {

    private int topicId;
    private int forumId;

    private GPGameTitleBar titleBar;
    private ZanListView zanListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_ta_video);

        // getIntExtra returns -1 when the extra is absent, so the check below catches both a
        // missing id and a negative one.
        forumId = getIntent().getIntExtra("kFid", -1);
        topicId = getIntent().getIntExtra("kTid", -1);
        if (topicId < 0 || forumId < 0) {
            ToastUtils.show((Context) this, (CharSequence) "帖子ID无效");
            finish();
            return;
        }

        initTitleBar();
        initZanListView();
        // The listener is registered only after the list exists, because onStateChanged calls
        // zanListView.refresh(). The early return above skips registration, while onDestroy calls
        // removeListener in either case.
        UserCenterEngine.getInstance().addListener((UserCenterListener) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserCenterEngine.getInstance().removeListener(this);
    }

    private void initZanListView() {
        FrameLayout fragmentPlaceholder = (FrameLayout) findView(R.id.fragment_placeholder);
        zanListView = new ZanListView(this);
        fragmentPlaceholder.addView(zanListView);
    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle("Ta们都赞过");
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStateChanged(int newState) {
        // Only states 1 and 2 trigger a reload; any other state value is ignored.
        if (newState == 1 || newState == 2) {
            zanListView.refresh();
        }
    }

    protected class ZanListView extends GPGameListView {
        /**
         * The cursor sent with the next request. It is 0 for the first page, and each successful
         * reply replaces it with the server's next cursor.
         */
        private long nextCursor;

        public ZanListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_post_zan_list_no_zan);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {

                @Override
                public BaseItemHolder createViewHolder() {
                    return new FollowOrFanViewHolder(
                            LayoutInflater.from(PostZanListActivity.this)
                                    .inflate(R.layout.gp_game_item_follow_or_fan,
                                            null), getRecyclerView());
                }

                @Override
                public boolean requestData(int pageNo, final NetCallback callback) {
                    // Page 0 means a fresh load, so the cursor is reset. Later pages reuse the
                    // value stored by the previous success, so they depend on pages being
                    // requested in order.
                    if (pageNo == 0) {
                        nextCursor = 0;
                    }
                    return FollowOrFanRequester.requestPostZanList(topicId, forumId, nextCursor, 15,
                            new NetCallback() {

                                @Override
                                public void onSuccess(NetResponse response) {
                                    Logger.debug("PostZanListActivity", "suc==>" + response.toString());
                                    PostListResponse resp = (PostListResponse) response.body;
                                    nextCursor = resp.getZanListResult().getNextCursor();
                                    // The user list is placed in response.data, and that same
                                    // response object is forwarded to the list's callback.
                                    response.data = resp.getZanListResult().getUserList();
                                    callback.onSuccess(response);
                                }

                                @Override
                                public void onFailure(NetResponse response) {
                                    Logger.debug("PostZanListActivity", response.toString());
                                    callback.onFailure(response);
                                    // The failure is reported to the list first. Code 1001 also
                                    // clears the stored login and shows the login-expired dialog.
                                    if (response.code == 1001) {
                                        UserInfoManager.clearLogin();
                                        CommonDialogs.showLoginExpiredDialog(PostZanListActivity.this, PostZanListActivity.this, 4);
                                    }
                                }
                            });
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    // Pull-to-refresh is turned off, while loading more pages stays on.
                    return false;
                }
            };
        }
    }
}
