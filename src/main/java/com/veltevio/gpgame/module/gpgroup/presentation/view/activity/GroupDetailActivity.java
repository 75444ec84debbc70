/*
 * Runs the group detail screen. It binds its views and builds the list adapter, the tag popup and
 * the scroll and pull listeners. It then attaches a GroupDetailPresenter and asks it for the group
 * whose id came in the intent. The presenter calls back through the GroupDetailView methods, which
 * pass rows, load states and pull results on to the adapter, the pull view and the state layout.
 * Title bar and back-to-top button visibility are kept in two flags and changed through spring
 * animations that start only when a flag actually flips. Join and exit changes are broadcast on
 * EventBus as GroupEvent.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.animation.spring.SpringEngine;
import com.animation.spring.SpringMotion;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.domain.event.GroupEvent;
import com.veltevio.gpgame.module.gpgroup.domain.event.GroupEventType;
import com.veltevio.gpgame.module.gpgroup.presentation.presenter.GroupDetailPresenter;
import com.veltevio.gpgame.module.gpgroup.presentation.view.contract.GroupDetailView;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupActionListener;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.presentation.view.component.GroupInfoPopWindow;
import com.veltevio.gpgame.engine.comment.CommentActionListener;
import com.veltevio.gpgame.engine.comment.EventManager;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogUtil;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.LoadState;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// 群组详情页面
public class GroupDetailActivity extends BaseActivity
        implements GroupDetailView, GPPullCallback, CommentActionListener {

    @Bind(R.id.recycler_group_detail)
    GPRecyclerView mRecyclerView;

    // 标签按钮
    @Bind(R.id.tv_tag_group_detail)
    TextView mBtnTag;

    // 标签按钮旁的三角箭头
    @Bind(R.id.iv_tag_group_detail)
    ImageView mBtnTagTriangle;

    // 页面状态View
    @Bind(R.id.lyt_state)
    GPGameStateLayout mGPGameStateLayout;

    // 标题栏
    @Bind(R.id.lyt_title_bar)
    View mTitleBar;

    @Bind(R.id.group_detail_pull)
    GPPullView mGPPullView;

    @Bind(R.id.btn_top_group_detail)
    View mBtnTop;

    /**
     * 群详情Adapter
     */
    GroupDetailAdapter adapter;

    /**
     * 可以显示标题的可滚动Y轴区间
     */
    int maxOffsetPx;

    /**
     * Created in initPresenter and attached in loadData; finish and onDestroy both detach it.
     */
    GroupDetailPresenter presenter;

    /**
     * Group id read from the intent and reused by onActionResult to reload the same group.
     */
    int groupFid;

    /**
     * Every path that jumps the list to position 0 also sets this back to 0, so it matches the new
     * position.
     */
    int scrollY = 0;

    /**
     * Last group passed to showGroupInfo. While it is null, onClickWrite skips its join check and
     * onJoinStateChanged sends null as the event data.
     */
    private GroupInfo groupInfo;

    private GroupInfoPopWindow groupInfoPopWindow;

    /**
     * Target state of the title bar. It is flipped before its animation runs, so repeat calls in
     * the same direction are ignored.
     */
    private boolean titleBarShown = true;

    /**
     * Starts false to match the alpha of 0 that initViews gives mBtnTop.
     */
    private boolean topButtonVisible = false;

    /**
     * One instance is shared by the adapter rows and the tag popup, so both send item actions to
     * the same handler.
     */
    private GroupActionListener itemListener = new GroupDetailItemListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        initStatusBar();

        // adjustTitleBar runs on the title bar found by id before ButterKnife.bind, which later
        // stores that same view in mTitleBar.
        View titleBar = findViewById(R.id.lyt_title_bar);
        adjustTitleBar(titleBar);

        // Order matters: views must be bound before initViews uses them, and the presenter must
        // exist before loadData attaches and calls it.
        ButterKnife.bind(this);
        initPresenter();
        initViews();
        loadData();

        // 150 density-independent units converted to pixels; at density 3.0 this gives 450.
        maxOffsetPx = (int) (ScreenUtils.getDensity() * 150);
        SpringEngine.getInstance();  // 初始化动画管理器
        // The cast picks the CommentActionListener overload. finish() and onDestroy() remove this listener again.
        EventManager.getInstance().addListener((CommentActionListener) this);
    }

    /**
     * The listener removal and presenter detach run on this path and in onDestroy, and they pair
     * with the registration in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        EventManager.getInstance().removeListener(this);
        presenter.detachView();
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().removeListener(this);
        presenter.detachView();
        super.onDestroy();
    }

    private void initViews() {
        groupInfoPopWindow = new GroupInfoPopWindow(this);
        adapter = new GroupDetailAdapter(this);
        adapter.setItemListener(itemListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.getItemAnimator().setMoveDuration(400L);
        mGPPullView.setGPPullCallback(this);
        mGPPullView.enableRefresh();

        groupInfoPopWindow.setItemListener(itemListener);
        groupInfoPopWindow.setOnDismissListener(new PopWindowDismissListener(this));

        mRecyclerView.addOnScrollListener(new GroupDetailScrollListener(this));
        // The button starts fully transparent but still takes taps, which is why onClickTop checks
        // topButtonVisible.
        mBtnTop.setAlpha(0);

        mGPGameStateLayout.setEmptyContent(R.string.common_txt_empty, R.drawable.icon_empty);
        mGPGameStateLayout.setStateClickListener(new GroupStateListener(this));
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        this.presenter = new GroupDetailPresenter();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // The view is attached before the first request so the presenter's callbacks have a view
        // to reach.
        presenter.attachView(this);

        Intent intent = getIntent();
        // A missing extra yields 0, which passes the check below and loads group 0; only a
        // negative id skips the request.
        groupFid = intent.getIntExtra("INTENT_KEY_GROUP_DETAIL_FID", 0);
        if (groupFid >= 0) {
            presenter.loadGroupDetail(groupFid, 15);
        }

    }

    @OnClick(R.id.btn_back_group_detail)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.btn_search_group_detail)
    public void onClickSearch() {
        ViewJumpManager.openSearchWithType(this, false);
    }

    @OnClick(R.id.tv_tag_group_detail)
    public void onClickTag() {
        // Toggles the tag popup. The arrow shows the down drawable while the popup is open and the
        // plain one after this method dismisses it.
        if (!groupInfoPopWindow.isShowing()) {
            groupInfoPopWindow.showAsDropDown(mBtnTag);
            mBtnTagTriangle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_group_menu_down));
        } else {
            groupInfoPopWindow.dismiss();
            mBtnTagTriangle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_group_menu));
        }
    }

    @OnClick(R.id.iv_tag_group_detail)
    public void onClickTagTrinangle() {
        // Tapping the arrow behaves exactly like tapping the tag label.
        onClickTag();
    }

    @OnClick(R.id.lyt_title_bar)
    public void onClickTopBar() {

    }

    @OnClick(R.id.btn_top_group_detail)
    public void onClickTop() {
        // While the flag is false the button is transparent, so taps on it do nothing.
        if (topButtonVisible) {
            mRecyclerView.scrollToPosition(0);
            scrollY = 0;
            // Back at the top, the title bar is hidden and the top button faded out, the same
            // steps as in resetListToTop and onRefreshEmpty.
            hideTitleBar();
            setTopButtonVisible(false);
        }
    }

    @OnClick(R.id.btn_write_group_post)
    public void onClickWrite() {
        // A user who is not logged in gets a toast and the method stops. With groupInfo loaded,
        // any join status other than 1 shows an alert and stops.
        if (!UserInfoManager.isLogined()) {
            DialogUtil.showToast(this, getResources().getString(R.string.group_detail_not_logined));
            return;
        }
        if (groupInfo != null && groupInfo.getJoinStatus() != 1) {
            DialogUtil.showAlert(this, getResources().getString(R.string.group_detail_write_not_join));
            return;
        }
    }

    /**
     * 显示群信息
     */
    @Override
    public void showGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
        // The title bar is hidden only when setGroupInfo returns true.
        if (adapter.setGroupInfo(groupInfo)) {
            hideTitleBar();
        }
        // ListReadyRunnable is posted through the pull view to run 400 ms later.
        mGPPullView.postDelayed(new ListReadyRunnable(this), 400);

        // 设置popupwindow显示的内容
        groupInfoPopWindow.setTagList(groupInfo.getTagList());
        scrollY = 0;
    }

    @Override
    public void showMembers(List members) {
        adapter.setMembers(members);
    }

    @Override
    public void resetListToTop() {
        mRecyclerView.scrollToPosition(0);
        scrollY = 0;
        hideTitleBar();
        setTopButtonVisible(false);
    }

    @Override
    public void showTagViews() {
        mRecyclerView.scrollToPosition(0);
        scrollY = 0;
        mBtnTag.setVisibility(View.VISIBLE);
        mBtnTagTriangle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshEmpty() {
        mRecyclerView.scrollToPosition(0);
        scrollY = 0;
        hideTitleBar();
        setTopButtonVisible(false);
    }

    @Override
    public void onRefresh(GPPullView pullView) {
        presenter.refresh();
        // The tag label and arrow stay hidden during the refresh; showTagViews or showPullError
        // makes them visible again.
        mBtnTag.setVisibility(View.GONE);
        mBtnTagTriangle.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        presenter.loadMore(adapter.getLoadMoreCursor());
    }

    @Override
    public void showMoreMembers(ArrayList newSpecialThemes) {
        // Replaces the adapter's members, unlike appendMembers, which adds to them.
        adapter.setMembers(newSpecialThemes);
    }

    @Override
    public void appendMembers(ArrayList newSpecialThemes) {
        adapter.appendMembers(newSpecialThemes);
    }

    @Override
    public void onActionResult(int type) {
        // Only type 1 is handled: the list is cleared, the tag views hidden, the title bar shown
        // and the group detail requested again with the same arguments as loadData. Other types
        // are ignored.
        if (type == 1) {
            adapter.clear();
            mBtnTag.setVisibility(View.GONE);
            mBtnTagTriangle.setVisibility(View.GONE);
            showTitleBar();
            presenter.loadGroupDetail(groupFid, 15);
        }
    }

    @Override
    public void updateItem(int position) {
        adapter.updateItem(mRecyclerView, position);
    }

    @Override
    public void onJoinStateChanged(boolean isJoinedGroup) {
        adapter.setJoined(isJoinedGroup);
        if (isJoinedGroup) {
            // GroupListActivity subscribes to these events and adds or removes groupInfo in both
            // of its tab fragments.
            EventBus.getDefault().post(new GroupEvent(GroupEventType.JOIN_GROUP, groupInfo));
        } else {
            EventBus.getDefault().post(new GroupEvent(GroupEventType.EXIT_GROUP, groupInfo));
        }
    }

    @Override
    public void showDefaultState() {
        // These load-state callbacks each set one LoadState on the adapter, not on the full-screen
        // state layout.
        adapter.setLoadState(LoadState.CLICK_NO_DATA);
    }

    @Override
    public void showIdleState() {
        adapter.setLoadState(LoadState.CLICK_NO_NET);
    }

    @Override
    public void showRequestFailed() {
        adapter.setLoadState(LoadState.CLICK_REQUEST_FAILED);
    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onScrollIdle(int lastItemPosition) {

    }

    @Override
    public void onItemTouch(MotionEvent e, int position, int firstVisiablePosition, int judgeStarY, int judgeEndY) {

    }

    @Override
    public void showLoadingState() {
        adapter.setLoadState(LoadState.CLICK_LOADING);
    }

    @Override
    public void showNoneState() {
        adapter.setLoadState(LoadState.CLICK_NONE);
    }

    @Override
    public void showMember(GroupPost member) {
        adapter.addPost(member);
    }

    @Override
    public void showContent() {
        // showContent and every hide-style callback clear the state layout with hideState.
        // showErrorState and showRetryState both show the request-failed state.
        mGPGameStateLayout.hideState();
    }

    @Override
    public void hideContent() {
        mGPGameStateLayout.hideState();
    }

    @Override
    public void showLoadingIndicator() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadingIndicator() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmptyState() {
        mGPGameStateLayout.showNoData();
    }

    @Override
    public void showNormalState() {
        mGPGameStateLayout.hideState();
    }

    @Override
    public void showErrorState() {
        mGPGameStateLayout.showRequestFailed();
    }

    @Override
    public void hideErrorState() {
        mGPGameStateLayout.hideState();
    }

    @Override
    public void showRetryState() {
        mGPGameStateLayout.showRequestFailed();
    }

    @Override
    public void hideRetryState() {
        mGPGameStateLayout.hideState();
    }

    @Override
    public void showDeleteToast() {
        DialogUtil.showToast(this, getResources().getString(R.string.comment_delete_my_comment_toast));
    }

    @Override
    public void showActionDialog() {
        DialogUtil.showDialog(this, null, 13);
    }

    @Override
    public void showPullError() {
        // A failed pull ends the refresh and restores the tag views that onRefresh hid.
        mGPPullView.finishRefresh();
        mBtnTag.setVisibility(View.VISIBLE);
        mBtnTagTriangle.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishRefresh() {
        mGPPullView.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        mGPPullView.finishLoadMore();
    }

    @Override
    public void resetPull() {
        mGPPullView.reset();
    }

    @Override
    public void showPullLoading() {
        mGPPullView.startLoadMore();
    }

    final void hideTitleBar() {
        // A new spring is created on each change and driven to the end value 1.0, with
        // HideTitleAnimatorListener attached to it.
        if (titleBarShown) {
            titleBarShown = false;
            SpringMotion titleBarAnim = SpringEngine.getInstance().createSpring();
            titleBarAnim.addListener(new HideTitleAnimatorListener(this));
            titleBarAnim.setEndValue(1.0);
        }
    }

    final void showTitleBar() {
        // Mirrors hideTitleBar, so each direction animates only once per state change.
        if (!titleBarShown) {
            titleBarShown = true;
            SpringMotion titleBarAnim = SpringEngine.getInstance().createSpring();
            titleBarAnim.addListener(new ShowTitleAnimatorListener(this));
            titleBarAnim.setEndValue(1.0);
        }
    }

    private void setTopButtonVisible(boolean isVisible) {
        // isVisible is passed to the listener, so one listener class handles both fading in and
        // fading out. A call with the current state does nothing.
        if (topButtonVisible != isVisible) {
            topButtonVisible = isVisible;
            SpringMotion topButtonAnim = SpringEngine.getInstance().createSpring();
            topButtonAnim.addListener(new TopButtonAnimatorListener(this, isVisible));
            topButtonAnim.setEndValue(1.0);
        }
    }
}
