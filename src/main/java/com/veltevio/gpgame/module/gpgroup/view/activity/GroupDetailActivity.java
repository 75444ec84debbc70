/*
 * Shows one group's header and post list: the group id comes from the launching intent, and
 * GroupDetailPresenter loads the data and reports back through the GroupDetailView callbacks,
 * which fill either GroupDetailAdapter (header, pinned posts, posts, list-level states) or the
 * page-level GPGameStateLayout. A scroll listener adds up vertical movement in scrollOffset to
 * fade the title bar and to show a back-to-top button, each animated by a rebound spring.
 * Pull-to-refresh, load-more and tag picks from the popup are all sent to the presenter, and a
 * join or exit rebuilds groupInfo and posts an ActionResult on EventBus. The presenter must exist
 * and hold this view before the first load, and onDestroy unregisters the user-center listener and
 * releases the presenter.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.post.PostDraftManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.presenter2.GroupDetailPresenter;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.view.component.GroupInfoPopWindow;
import com.veltevio.gpgame.module.gpgroup.view.contract.GroupDetailView;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupDetailActivity extends BaseActivity implements UserCenterListener, GroupDetailView, GPPullCallback {
    @Bind(R.id.gp_game_activity_group_detail_top_bar)
    View mTitleBar;
    @Bind(R.id.gp_game_activity_group_detail_recyclerview)
    GPRecyclerView mRecyclerView;
    @Bind(R.id.gp_game_activity_group_detail_btn_top)
    View mBtnTop;
    @Bind(R.id.gp_game_activity_group_detail_btn_tag)
    TextView mBtnTag;
    @Bind(R.id.gp_game_activity_group_detail_btn_tag_triangle)
    ImageView mBtnTagTriangle;
    @Bind(R.id.gp_game_activity_group_detail_state_layout)
    GPGameStateLayout mGPGameStateLayout;
    @Bind(R.id.gp_game_group_detail_pull_view)
    GPPullView mGPPullView;

    /**
     * Created in initPresenter before any view callback can run; every retry, refresh, load-more
     * and tag search goes through it, and onDestroy releases it.
     */
    GroupDetailPresenter groupPresenter;
    private GroupDetailAdapter postAdapter;
    private GroupInfoPopWindow groupInfoPopWindow;
    /**
     * Read from the intent extra, which defaults to 0 when missing; it is reused by every
     * first-page reload (state-layout retry and onStateChanged).
     */
    private int groupId;
    /**
     * Null until showGroupInfo runs, so onClickWrite and its report skip their work before the
     * header arrives; onJoinChanged replaces it with a rebuilt copy.
     */
    private GroupProtos.GroupInfo groupInfo;

    /**
     * Running total of dy since the list was last sent to the top. Every path that jumps to
     * position 0 resets it to 0 so that the fade and top-button thresholds stay consistent.
     */
    private int scrollOffset = 0;
    /**
     * 150 dp in pixels, set in onCreate; for example, a density of 3.0 gives 450 px of scrolling
     * before the title bar turns opaque.
     */
    private int scrollThreshold;
    /**
     * Starts true so the first fadeTitleBarOut call actually animates; both fade methods flip it
     * and skip the spring when the bar is already in the requested state.
     */
    private boolean titleBarOpaque = true;
    /**
     * Starts false to match the zero alpha set in initViews; animateTopButton only animates when
     * this flag changes.
     */
    private boolean topButtonVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_group_detail);
        setStatusBarTransparent();
        ButterKnife.bind(this);
        // The layout sits under a transparent status bar, so the top bar gets status-bar padding
        // and the tag button is pushed down by the status-bar height by hand.
        applyStatusBarPadding(findViewById(R.id.gp_game_activity_group_detail_top_bar));
        mBtnTag.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        // Order matters: loadGroupData needs the presenter, and the callbacks it triggers use
        // postAdapter and groupInfoPopWindow, which only exist after initViews.
        initPresenter();
        initViews();
        loadGroupData();

        scrollThreshold = (int) (150 * ScreenUtils.getDensity());

        SpringSystem.create();
        // Paired with removeListener in onDestroy so the engine does not keep calling a destroyed
        // activity.
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        UserCenterEngine.getInstance().removeListener(this);
        groupPresenter.release();
        super.onDestroy();
    }

    private void initViews() {
        groupInfoPopWindow = new GroupInfoPopWindow(this);

        postAdapter = new GroupDetailAdapter(this);
        // The same listener is also given to the tag popup, so adapter events and tag selections
        // share one handler.
        postAdapter.setListener(adapterListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(postAdapter);
        mRecyclerView.getItemAnimator().setMoveDuration(400L);
        mGPPullView.setGPPullCallback(this);
        mGPPullView.enableLoadMore();
        groupInfoPopWindow.setSelectListener(adapterListener);
        // The triangle is reset here and not only in onClickTag, because the popup can also be
        // dismissed by a touch outside it.
        groupInfoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBtnTagTriangle.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_group_triangle_down));
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Threshold crossings are tested together with direction. With a threshold of 450,
                // reaching 460 while dy > 0 makes the bar opaque, and dropping to 440 while dy < 0
                // makes it transparent again.
                scrollOffset += dy;
                if (scrollOffset > scrollThreshold && dy > 0) {
                    fadeTitleBarIn();
                } else if (scrollOffset < scrollThreshold && dy < 0) {
                    fadeTitleBarOut();
                }
                // 处理上滑到头按钮
                if (scrollOffset > ScreenUtils.getScreenHeight() && dy > 0) {
                    animateTopButton(true);
                } else if (scrollOffset < ScreenUtils.getScreenHeight() && dy < 0) {
                    animateTopButton(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The button stays clickable while invisible, which is why onClickTop checks
        // topButtonVisible first.
        mBtnTop.setAlpha(0);

        mGPGameStateLayout.setNoDataWording(R.string.gp_game_group_no_post);
        // Page-level retries reload the whole group from the first page with a page size of 15,
        // unlike the list-level retry in adapterListener.
        mGPGameStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                switch (state) {
                    case CLICK_REQUEST_FAILED:
                    case CLICK_NO_DATA:
                    case CLICK_NO_NET:
                        groupPresenter.loadFirstPage(groupId, 15);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initPresenter() {
        groupPresenter = new GroupDetailPresenter();
    }

    private void loadGroupData() {
        groupPresenter.setView(this);
        groupId = getIntent().getIntExtra("INTENT_KEY_GROUP_DETAIL_FID", 0);
        // A missing extra gives 0, which still loads; only a negative id skips loading.
        if (groupId >= 0) {
            groupPresenter.loadFirstPage(groupId, 15);
        }
    }

    @OnClick(R.id.gp_game_activity_group_detail_btn_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.gp_game_activity_group_detail_btn_search)
    public void onClickSearch() {
        ViewJumpManager.openSearchWithType(this, false);
        DataReportUtil.reportEvent(5419);
    }

    @OnClick(R.id.gp_game_activity_group_detail_btn_tag)
    public void onClickTag() {
        // Opens or closes the popup and keeps the triangle pointing up while it is open.
        if (!groupInfoPopWindow.isShowing()) {
            groupInfoPopWindow.showAsDropDown(mBtnTag);
            mBtnTagTriangle.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_group_triangle_up));
        } else {
            groupInfoPopWindow.dismiss();
            mBtnTagTriangle.setImageDrawable(getResources().getDrawable(R.drawable.gp_game_group_triangle_down));
        }
    }

    @OnClick(R.id.gp_game_activity_group_detail_btn_tag_triangle)
    public void onClickTagTrinangle() {
        onClickTag();
    }

    @OnClick(R.id.gp_game_activity_group_detail_btn_top)
    public void onClickTop() {
        // Ignores clicks while the button is faded out.
        if (topButtonVisible) {
            mRecyclerView.scrollToPosition(0);
            // The jump to position 0 is not added up through dy, so the offset is reset by hand,
            // and the bar and button are then returned to their top-of-list state.
            scrollOffset = 0;
            fadeTitleBarOut();
            animateTopButton(false);
        }
    }

    @OnClick(R.id.gp_game_activity_group_detail_btn_write)
    public void onClickWrite() {
        // The tap is reported before the login check, so it is counted even when publishing is
        // refused.
        if (groupInfo != null) {
            DataReportUtil.reportKeyValues(5421, "group_name", groupInfo.getName(), "keyId", groupInfo.getGroupId());
        }

        if (!UserInfoManager.getInstance().isLogined()) {
            CommonDialogs.showCommentLoginDialog(this, getResources().getString(R.string.gp_game_group_login_publish_tip));
        } else {
            if (null != groupInfo) {
                // A joinState of 1 means joined, the same value onJoinChanged writes. Otherwise
                // the user is told to join first, and nothing happens while groupInfo is still
                // null.
                if (groupInfo.getJoinState() != 1) {
                    CommonDialogs.showOkDialog(this, getResources().getString(R.string.gp_game_group_join_group_tip));
                } else {
                    // 已加入小组且有保存的帖子
                    if (null != PostDraftManager.getDraft(groupInfo.getGroupId())) {
                        showSavePostDialog();
                    } else {
                        GroupViewJumper.openPublishGroupPost(groupInfo);
                    }
                }
            }
        }
    }

    @Override
    public void showGroupInfo(GroupProtos.GroupInfo info) {
        groupInfo = info;
        // The title bar is faded out only when setHeader returns true.
        if (postAdapter.setHeader(info)) {
            fadeTitleBarOut();
        }
        // The "all" tag label and its triangle appear 400 ms after the header is set, not
        // immediately.
        mGPPullView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnTag.setText(R.string.gp_game_group_tag_all);
                mBtnTagTriangle.setVisibility(View.VISIBLE);
            }
        }, 400);
        groupInfoPopWindow.setTags(groupInfo, info.getTagsList(), false);
        // The header was just replaced, so the accumulated scroll distance is reset.
        scrollOffset = 0;
    }

    @Override
    public void showTopPosts(List<GroupProtos.GroupPost> postInfoList) {
        // The adapter receives its own copy of the list rather than the caller's.
        postAdapter.setTopPosts(new ArrayList<>(postInfoList));
    }

    @Override
    public void showLoading() {
        // Identical to hideLoading: jump to the top, zero the offset, make the bar transparent and
        // hide the top button.
        mRecyclerView.scrollToPosition(0);
        scrollOffset = 0;
        fadeTitleBarOut();
        animateTopButton(false);
    }

    @Override
    public void showEmpty() {
        mRecyclerView.scrollToPosition(0);
        scrollOffset = 0;
        mBtnTag.setVisibility(View.VISIBLE);
        mBtnTagTriangle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mRecyclerView.scrollToPosition(0);
        scrollOffset = 0;
        fadeTitleBarOut();
        animateTopButton(false);
    }

    @Override
    public void appendPosts(ArrayList<GroupProtos.GroupPost> postInfoList) {
        postAdapter.appendPosts(postInfoList);
    }

    @Override
    public void setPosts(ArrayList<GroupProtos.GroupPost> postInfoList) {
        postAdapter.setPosts(postInfoList);
    }

    @Override
    public void refreshPost(int position) {
        postAdapter.refreshPostHolder(mRecyclerView, position);
    }

    @Override
    public void onJoinChanged(boolean isJoin) {
        // 刷新适配器加入按钮的状态
        postAdapter.setFollowed(isJoin);
        // Protobuf messages are immutable, so the join state is changed by rebuilding from a
        // builder, with 1 for joined and 0 for not joined.
        GroupProtos.GroupInfo.Builder builder = GroupProtos.GroupInfo.newBuilder(groupInfo);
        builder.setJoinState(isJoin ? 1 : 0);
        groupInfo = builder.build();
        if (isJoin) {
            // GroupListActivity subscribes to this event and forwards it to both of its group
            // fragments.
            EventBus.getDefault().post(new ActionResult<GroupProtos.GroupInfo>(ActionResult.ActionType.JOIN_GROUP, groupInfo));
        } else {
            EventBus.getDefault().post(new ActionResult<GroupProtos.GroupInfo>(ActionResult.ActionType.EXIT_GROUP, groupInfo));
        }
    }

    @Override
    public void showNoPosts() {
        // These list-level states are drawn inside the adapter, while the showInitialLoading group
        // of methods uses the page-level mGPGameStateLayout.
        postAdapter.setState(GPGameStateLayout.ClickState.CLICK_NO_DATA);
    }

    @Override
    public void showNetError() {
        postAdapter.setState(GPGameStateLayout.ClickState.CLICK_NO_NET);
    }

    @Override
    public void showListFailed() {
        postAdapter.setState(GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED);
    }

    @Override
    public void showListLoading() {
        postAdapter.setState(GPGameStateLayout.ClickState.CLICK_LOADING);
    }

    @Override
    public void hideListState() {
        postAdapter.setState(GPGameStateLayout.ClickState.CLICK_NONE);
    }

    @Override
    public void insertPost(GroupProtos.GroupPost info) {
        postAdapter.insertPostTop(info);
    }

    @Override
    public void updatePost(GroupProtos.GroupPost info) {
        postAdapter.updatePost(info);
    }

    @Override
    public void removePost(GroupProtos.GroupPost info) {
        postAdapter.removePost(info);
    }

    @Override
    public void showInitialLoading() {
        mGPGameStateLayout.showLoading();
    }

    @Override
    public void hideInitialLoading() {
        mGPGameStateLayout.hideState();
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void dismissProgress() {
        hideLoading();
    }

    @Override
    public void showGroupNotFound() {
        mGPGameStateLayout.showNoData();
    }

    @Override
    public void clearPosts() {
        mGPGameStateLayout.hideState();
        // Besides hiding the page state, resets the pull view's load-more footer.
        hideLoadMore();
    }

    @Override
    public void showAccessDenied() {
        mGPGameStateLayout.showNoNet();
    }

    @Override
    public void hideNetError() {
        mGPGameStateLayout.hideState();
    }

    @Override
    public void showOperationError() {
        mGPGameStateLayout.showRequestFailed();
    }

    public void hideStateFailed() {
        mGPGameStateLayout.hideState();
    }

    @Override
    public void showNeedLogin() {
        CommonDialogs.showCommentLoginDialog(this, getResources().getString(R.string.gp_game_group_login_join_tip));
    }

    @Override
    public void showStateError() {
        CommonDialogs.showLoginExpiredDialog(this, null, 13);
    }

    @Override
    public void onRequestEnd() {
        // Ends the refresh and brings back the tag controls hidden by onRefresh or onStateChanged.
        mGPPullView.finishRefresh();
        mBtnTag.setVisibility(View.VISIBLE);
        mBtnTagTriangle.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoadMore() {
        mGPPullView.finishLoadMore();
    }

    public void startRefresh() {
        mGPPullView.startRefresh();
    }

    @Override
    public void setNoMore() {
        mGPPullView.setNoMoreData();
    }

    @Override
    public void hideLoadMore() {
        mGPPullView.resetLoadMore();
    }

    @Override
    public void stopRefresh() {
        onRequestEnd();
    }

    @Override
    public void showLoadMoreError() {
        mGPPullView.showLoadMoreFailed();
    }

    @Override
    public void showToast(int resId) {
        showToastRes(resId);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    private void fadeTitleBarOut() {
        // A new spring is created for each fade and driven from 0 to 1; the flag ensures only one
        // fade per change of state.
        if (titleBarOpaque) {
            titleBarOpaque = false;
            Spring animator = SpringSystem.create().createSpring();
            animator.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring animator) {
                    // 透明度在一定范围内
                    float value = (float) animator.getCurrentValue();
                    // Clamps spring overshoot so the alpha change never goes past 255.
                    value = value > 1 ? 1 : value;
                    // Subtracts value*255 from the top (alpha) byte of the bar color. At value
                    // 0.5, (int)127.5 gives 127, so 127 * 0x1000000 is taken off and an alpha byte
                    // of 0xFF becomes 0x80. Int wrap-around leaves the low three bytes unchanged.
                    int color = getResources().getColor(R.color.gp_game_v200_standard_color_title_bar_bg) - (int) (value * 255) * 0x1000000;
                    mTitleBar.setBackgroundColor(color);
                }
            });
            animator.setEndValue(1.0);
        }
    }

    private void fadeTitleBarIn() {
        if (!titleBarOpaque) {
            titleBarOpaque = true;
            Spring animator = SpringSystem.create().createSpring();
            animator.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring animator) {
                    // 透明度在一定范围内
                    float value = (float) animator.getCurrentValue();
                    value = value > 1 ? 1 : value;
                    // The mirror of fadeTitleBarOut: adds up to 255 to the alpha byte of the
                    // transparent bar color. At value 1 it adds 0xFF000000, which wraps as an int
                    // but still raises only the top byte.
                    int color = (int) (value * 255) * 0x1000000 + getResources().getColor(R.color.gp_game_top_bar_background_tran);
                    mTitleBar.setBackgroundColor(color);
                }
            });
            animator.setEndValue(1.0);
        }
    }

    private void animateTopButton(final boolean opaque) {
        // Animates only on a real change. When hiding, the spring's 0 to 1 progress is inverted so
        // the alpha runs from 1 down to 0.
        if (topButtonVisible != opaque) {
            topButtonVisible = opaque;
            Spring animator = SpringSystem.create().createSpring();
            animator.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring animator) {
                    // 透明度在一定范围内
                    float value = (float) animator.getCurrentValue();
                    value = value > 1 ? 1 : value;
                    if (!opaque) {
                        value = 1 - value;
                    }
                    mBtnTop.setAlpha(value);
                }
            });
            animator.setEndValue(1.0);
        }
    }

    @Override
    public void onPullDown(int position) {

    }

    @Override
    public void onPullUp(int position) {

    }

    @Override
    public void onPullTouch(MotionEvent event, int pullOffset, int pullDirection, int action, int color) {

    }

    @Override
    public void onRefresh(GPPullView pullView) {
        // The tag controls are hidden only when the presenter accepts the refresh; onRequestEnd
        // shows them again.
        if (groupPresenter.refresh()) {
            mBtnTag.setVisibility(View.GONE);
            mBtnTagTriangle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        // The next page is requested relative to the id of the last post currently in the adapter.
        groupPresenter.loadMore(postAdapter.getLastPostId());
    }

    @Override
    public void onStateChanged(int state) {
        // On state 1, the list is emptied, the tag controls are hidden, the bar is made opaque and
        // the group is reloaded from its first page with size 15.
        if (state == 1) {
            postAdapter.clearAll();
            mBtnTag.setVisibility(View.GONE);
            mBtnTagTriangle.setVisibility(View.GONE);
            fadeTitleBarIn();
            groupPresenter.loadFirstPage(groupId, 15);
        }
    }

    /**
     * As a field initializer this is assigned when the activity object is constructed, before
     * onCreate, so initViews can hand it to the adapter and the popup.
     */
    private GroupDetailAdapter.DetailActionListener adapterListener = new GroupDetailAdapter.DetailActionListener() {
        @Override
        public void onFollowChanged(final boolean isJoin) {
            // Leaving a group first asks for confirmation and calls toggleJoin only on the
            // positive button; joining happens at once.
            if (!isJoin) {
                // 退出要弹出提示框
                CommonDialogs.showCommonDialog(GroupDetailActivity.this, new DialogConfig()
                        .setContent(getResources().getString(R.string.gp_game_group_main_exit_tip))
                        .setListener(new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                                groupPresenter.toggleJoin(isJoin);
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                            }
                        }));
            } else {
                groupPresenter.toggleJoin(isJoin);
            }
        }

        @Override
        public void onZanClick(boolean isZan, GroupProtos.GroupPost postInfo, int position) {
            groupPresenter.zanPost(postInfo, isZan, position);
        }

        @Override
        public void onPostClick(GroupProtos.GroupPost postInfo, int position) {
            GroupViewJumper.openPostDetail(
                    new GroupViewJumper.JumpParams()
                            .setFromGroup(true)
                            .setPost(postInfo));
            // Only posts with a non-zero flag are reported when opened.
            if (postInfo.getFlag() != 0) {
                DataReportUtil.reportKeyValues(5420, "title", postInfo.getTitle());
            }
        }

        @Override
        public void onItemClick(GroupProtos.GroupTag selectedTagInfo, int type) {
            DataReportUtil.reportKeyValues(5418, "tag", selectedTagInfo.getName());
            // When the presenter accepts the tag, the button label changes, a refresh starts and
            // the list is emptied while results load. When it refuses, the popup's selection is
            // reset.
            if (groupPresenter.search(selectedTagInfo.getName())) { // 切换标签分类
                mBtnTag.setText(selectedTagInfo.getName());
                startRefresh();
                postAdapter.setPosts(new ArrayList<GroupProtos.GroupPost>());
            } else {
                groupInfoPopWindow.resetSelection();
            }
        }

        @Override
        public void onStateClick(GPGameStateLayout.ClickState state) {
            switch (state) {
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                case CLICK_NO_NET:
                    // The retry inside the post list searches with a null name (the last tag
                    // again) instead of reloading the whole group like the page-level layout does.
                    groupPresenter.search((String) null);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.gp_game_activity_group_detail_top_bar)
    public void onClickTopBar() {

    }

    private void showSavePostDialog() {
        // Positive continues the saved draft; negative discards that path and opens a fresh
        // publish page for the group.
        CommonDialogs.showCommonDialog(this, new DialogConfig().setTitle(getString(R.string.ok))
                .setMessage(getString(R.string.cancel))
                .setContent(getString(R.string.gp_game_group_post_publish_save_post_continue_tip))
                .setListener(new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        GroupViewJumper.openPublishPost(
                                PostDraftManager.getDraft(groupInfo.getGroupId()),
                                false, true);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        GroupViewJumper.openPublishGroupPost(groupInfo);
                    }
                }));
    }
}
