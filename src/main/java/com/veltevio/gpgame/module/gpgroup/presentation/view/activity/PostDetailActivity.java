/*
 * Shows one group post with its comment list, an optional video player, a title bar with collect
 * and more-options buttons, and a bottom bar with zan and comment actions. The post is not parsed
 * from the intent. It is taken from the static sPostCache under an int key passed in the intent,
 * and finish() removes it again. PostPresenter drives loading. It calls back through the PostView
 * methods, which forward comment lists and load states to PostCommentAdapter and pull states to
 * GPPullView. Zan and collect state live in mPost and are changed by building a new GroupPost. The
 * comment input panel and the bottom button bar swap visibility.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.engine.event.CommentActionListener;
import com.veltevio.gpgame.engine.event.EventManager;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.module.gpgroup.presentation.presenter.PostPresenter;
import com.veltevio.gpgame.module.gpgroup.presentation.view.contract.PostView;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.PostAdapterListener;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.PostCommentAdapter;
import com.veltevio.gpgame.module.gpgroup.presentation.view.component.PostOperationListener;
import com.veltevio.gpgame.module.gpgroup.presentation.view.component.PostOperationPopWindow;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogUtil;
import com.veltevio.gpgame.view.widget.LoadState;
import com.veltevio.gpgame.view.widget.inputview.InputWidget;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.PullCallback2;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.veltevio.gpgame.view.widget.videoplayer.GPVideoView;
import com.veltevio.gpgame.view.widget.videoplayer.VideoPlayerListener;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class PostDetailActivity extends BaseActivity implements CommentActionListener,
		PostView, PullCallback2 {
	private boolean mIsFromGroup;
	PostOperationPopWindow mPopWindow;
	PostPresenter mPresenter;
	GroupPost mPost;

	// posts handed over by the opening screen, keyed by the hash key passed in the intent
	public static HashMap sPostCache;
	@Bind(R.id.view_post_root) ViewGroup mPostRootView;

	@Bind(R.id.btn_nav_left_img) ImageView mBtnLeftImg;
	@Bind(R.id.tv_title) TextView mTvMidTitle;
	@Bind(R.id.btn_other) ImageView mBtnCollect;
	@Bind(R.id.btn_other1) ImageView mBtnMore;

	@Bind(R.id.rv_post) GPRecyclerView mRecyclerView;
	@Bind(R.id.fl_pull_refresh) GPPullView mGPPullView;

	@Bind(R.id.ll_nav_title_bar) LinearLayout mTitleBar;

	@Bind(R.id.gvp_video) GPVideoView mGPVideoView;

	@Bind(R.id.v_divider_video) View mVideoDivider;

	@Bind(R.id.v_icon_zan) View mIconZan;
	@Bind(R.id.tv_zan) TextView mTvZan;
	@Bind(R.id.ll_zan) LinearLayout mZanLayout;

	@Bind(R.id.icon_comment) View mIconComment;
	@Bind(R.id.tv_comment) TextView mTvComment;
	@Bind(R.id.ll_comment) LinearLayout mCommentLayout;

	@Bind(R.id.fl_bottom) FrameLayout mBottomLayout;
	@Bind(R.id.ll_bottom) LinearLayout mBottomBtnLayout;

	@Bind(R.id.input_wedget) InputWidget mInputWidget;

	private PostCommentAdapter mCommentAdapter;

	/**
	 * Key read from the intent and used for both the get and the remove on sPostCache, so both use
	 * the same boxed Integer key.
	 */
	private int mPostHashKey;

	/**
	 * Steps run in this order: views bound, data loaded, views set up, then presenter attached.
	 * The adapter therefore already exists when presenter callbacks such as appendComments arrive.
	 * If the post is missing, finish() runs at once and none of the later steps happen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903104);
		ButterKnife.bind(this);

		if(!initData()) {
			finish();
		} else {
			initView();

			mPresenter.attachView(this);
			mPresenter.setPost(mPost);

			EventManager.getInstance().register(this);
			// Focus goes to the decor view, not to a text field in the input widget.
			getWindow().getDecorView().requestFocus();
		}

	}

	/**
	 * Reads the intent extras, creates the presenter and pop window, and fetches the cached post.
	 * It returns false only when no post is stored under the key.
	 */
	private boolean initData() {
		ButterKnife.bind(this);
		initPresenter();
		mIsFromGroup = getIntent().getBooleanExtra("INTENT_KEY_POST_DETAIL_IS_FROM_GROUP", false);
		// If the extra is missing, the key falls back to 0 and the lookup uses key 0.
		mPostHashKey = getIntent().getIntExtra("INTENT_KEY_PARAMS_HASH_KEY", 0);

		mPost = (GroupPost) sPostCache.get(mPostHashKey);
		mPopWindow = new PostOperationPopWindow(this);

		return mPost != null;
	}

	private void initPresenter() {
		mPresenter = new PostPresenter();
	}

	/**
	 * Depends on mPost being non-null, which onCreate ensures through initData.
	 */
	private void initView() {
		setTitleBar(mTitleBar);
		setTitleBarBackground(2131493064);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGPVideoView.getLayoutParams();
		// The video view's top margin is a dimension resource plus the status bar height. For
		// example, 48 px plus a 24 px status bar gives a margin of 72 px.
		params.topMargin = (int) getResources().getDimension(2131230870) + getStatusBarHeight();
		// If the post has an empty video URL, the player and divider are hidden and the pull view
		// is placed below the title bar. Otherwise it is placed below the video view.
		if(StringUtils.isEmpty(mPost.getPostContent().getVideoInfo().getVideoUrl())) {
			mVideoDivider.setVisibility(View.GONE);
			mGPVideoView.setVisibility(View.GONE);

			RelativeLayout.LayoutParams relativeParams =
					(RelativeLayout.LayoutParams) mGPPullView.getLayoutParams();
			relativeParams.addRule(RelativeLayout.BELOW, mTitleBar.getId());
		} else {
			mVideoDivider.setVisibility(View.VISIBLE);
			mGPVideoView.setVisibility(View.VISIBLE);
			mGPVideoView.setUrl(mPost.getPostContent().getVideoInfo().getVideoUrl());
			ImageLoaderProvider.getInstance().loadImage(mPost.getPostContent().getVideoInfo().getCoverUrl(), new ImageLoadCallback(this));
			mGPVideoView.setFullScreenEnable(true);
			mGPVideoView.setVideoPlayerListener(mVideoListener);

			RelativeLayout.LayoutParams relativeParams =
					(RelativeLayout.LayoutParams) mGPPullView.getLayoutParams();
			relativeParams.addRule(RelativeLayout.BELOW, mGPVideoView.getId());
		}

		// Only load-more is enabled, which is why onRefresh does nothing.
		mGPPullView.disableRefresh();
		mGPPullView.enableLoadMore();
		mGPPullView.setGPPullCallback(this);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mCommentAdapter = new PostCommentAdapter(this, mIsFromGroup);
		mRecyclerView.setAdapter(mCommentAdapter);
		mCommentAdapter.setPost(mPost);
		mCommentAdapter.setListener(mAdapterListener);

		// The empty-string prefix turns the int count into a String, so setText shows the number
		// rather than using it as a resource id.
		mTvZan.setText("" + mPost.getZanCount());
		mTvComment.setText("" + mPost.getCommentCount());

		updateZanIcon();
		updateCollectIcon();

		mPopWindow.setPost(mPost);
		mPopWindow.setListener(mPopListener);

		mInputWidget.setVisibility(View.GONE);
		mInputWidget.setActivity(this);
	}

	/**
	 * Any nonzero getIsCollected counts as collected and selects the first drawable.
	 */
	private void updateCollectIcon() {
		if(mPost.getIsCollected() != 0) {
			mBtnCollect.setImageDrawable(getResources().getDrawable(2130838003));
		} else {
			mBtnCollect.setImageDrawable(getResources().getDrawable(2130838002));
		}
	}

	/**
	 * Any nonzero getIsZan counts as zanned.
	 */
	private void updateZanIcon() {
		if(mPost.getIsZan() != 0) {
			mIconZan.setBackgroundDrawable(getResources().getDrawable(2130837846));
		} else {
			mIconZan.setBackgroundDrawable(getResources().getDrawable(2130837843));
		}
	}

	@Override
	protected void onDestroy() {
		EventManager.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * Also clears this post's cache entry and event registration. onCreate reaches here when
	 * initData fails.
	 */
	@Override
	public void finish() {
		super.finish();
		sPostCache.remove(mPostHashKey);
		EventManager.getInstance().unregister(this);
	}

	@Override
	public void prependComments(List comments) {
		mCommentAdapter.prependComments(comments);
	}

	@Override
	public void appendComments(List comments) {
		mCommentAdapter.appendComments(comments);
	}

	@Override
	public void replaceComments(List comments) {
		mCommentAdapter.replaceComments(comments);
	}

	/**
	 * Toggles local zan state and count by one. Example: isZan 1 with count 5 becomes isZan 0 with
	 * count 4, the label shows "4", and the adapter is told the zan was removed.
	 */
	@Override
	public void onZanChanged() {
		if(mPost.getIsZan() != 0) {
			mPost = GroupPost.newBuilder(mPost).setIsZan(0).setZanCount(mPost.getZanCount() - 1).build();
			mCommentAdapter.onZanRemoved();
		} else {
			mPost = GroupPost.newBuilder(mPost).setIsZan(1).setZanCount(mPost.getZanCount() + 1).build();
			mCommentAdapter.onZanAdded();
		}

		mTvZan.setText("" + mPost.getZanCount());

		updateZanIcon();
	}

	/**
	 * Flips the collected flag in mPost, shows a toast message that matches the new state, and
	 * then redraws the button icon.
	 */
	@Override
	public void onCollectChanged() {
		if(mPost.getIsCollected() != 0) {
			mPost = GroupPost.newBuilder(mPost).setIsCollected(0).build();
			showToast(2131100156);
		} else {
			mPost = GroupPost.newBuilder(mPost).setIsCollected(1).build();
			showToast(2131100157);
		}
		updateCollectIcon();
	}

	@Override
	public void onCommentsRefreshed() {
		mCommentAdapter.refreshComments();
	}

	@Override
	public void showLoadingState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_LOADING);
	}

	@Override
	public void hideLoadingState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_NONE);
	}

	/**
	 * The presenter's footer request is shown as a loading dialog, not as a list footer.
	 */
	@Override
	public void showLoadMoreFooter() {
		showLoadingDialog();
	}

	@Override
	public void hideLoadMoreFooter() {
		dismissLoadingDialog();
	}

	@Override
	public void showNoNetState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_NO_NET);
	}

	@Override
	public void hideNoNetState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_NONE);
	}

	@Override
	public void showRequestFailedState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_REQUEST_FAILED);
	}

	@Override
	public void hideRequestFailedState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_NONE);
	}

	@Override
	public void showNoDataState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_NO_DATA);
	}

	@Override
	public void hideNoDataState() {
		mCommentAdapter.setLoadState(LoadState.CLICK_NONE);
	}

	@Override
	public void showErrorToast() {
		DialogUtil.showMessage(this, getString(2131099913));
	}

	@Override
	public void showErrorDialog() {
		DialogUtil.showDialog(this, null, 14);
	}

	/**
	 * The presenter's load-more progress is passed on to the pull view: start, finish on success
	 * or completion, failed, or no more data.
	 */
	@Override
	public void onLoadStart() {
		mGPPullView.startLoadMore();
	}

	@Override
	public void onLoadSuccess() {
		mGPPullView.finishLoadMore();
	}

	@Override
	public void onLoadFinish() {
		mGPPullView.finishLoadMore();
	}

	@Override
	public void onLoadFailed() {
		mGPPullView.showLoadMoreFailed();
	}

	@Override
	public void onLoadEmpty() {
		mGPPullView.setNoMoreData();
	}

	/**
	 * Back first leaves full-screen video. If not in full screen, it hides a visible keyboard
	 * panel, then restores the bottom bar when the input widget replaces it. Only after those
	 * cases does it close the screen.
	 */
	@Override
	public void onBackPressed() {
		if(mGPVideoView.isFullScreen()) {
			mGPVideoView.onClickFullScreen();
		} else if(mInputWidget.getKPSwitchPanelFrameLayout().getVisibility() == View.VISIBLE) {
			mInputWidget.hidePanelAndKeyboard();
		} else if(mBottomBtnLayout.getVisibility() == View.GONE){
			hideInputPanel();
		} else {
			finish();
		}
	}

	@Override
	public void onRefresh(GPPullView view) {

	}

	/**
	 * A pull to load more asks the presenter for the next page of comments.
	 */
	@Override
	public void onLoadMore(GPPullView view) {
		mPresenter.loadMore();
	}

	private VideoPlayerListener mVideoListener = new VideoPlayerCallback(this);

	@Override
	public void onPageChanged(int position) {
	}

	/**
	 * The input widget and the bottom button bar are shown in turn. hideInputPanel reverses the
	 * swap, and onBackPressed checks the bar's GONE state to tell whether input is open.
	 */
	public void showInputPanel() {
		mInputWidget.setVisibility(View.VISIBLE);
		mBottomBtnLayout.setVisibility(View.GONE);
		mInputWidget.showKeyboard();
	}

	public void hideInputPanel() {
		mInputWidget.hidePanelAndKeyboard();
		mInputWidget.setVisibility(View.GONE);
		mBottomBtnLayout.setVisibility(View.VISIBLE);
	}

	private PostAdapterListener mAdapterListener = new AdapterCallback(this);

	/**
	 * A second argument of true means the post is not yet zanned, so the request is to add a zan.
	 */
	@OnClick(R.id.ll_zan)
	public void onClickZan() {
		mPresenter.requestZan(mPost, mPost.getIsZan() == 0);
	}

	@OnClick(R.id.ll_comment)
	public void onClickComment() {
		showInputPanel();
	}

	@OnClick(R.id.btn_nav_left_img)
	public void onClickBack() {
		this.finish();
		mPopWindow.dismiss();
		hideInputPanel();
	}

	@OnClick(R.id.btn_other)
	public void onClickCollect() {
		mPresenter.toggleCollect();
		mPopWindow.dismiss();
		hideInputPanel();
	}

	/**
	 * Toggles the options pop window anchored under the more button and closes any open input
	 * panel.
	 */
	@OnClick(R.id.btn_other1)
	public void onClickMore() {
		if(!mPopWindow.isShowing()) {
			mPopWindow.showAsDropDown(mBtnMore);
		} else {
			mPopWindow.dismiss();
		}

		hideInputPanel();
	}

	@OnClick(R.id.tv_title)
	public void onClickMidTitle() {
		hideInputPanel();
		mPopWindow.dismiss();
	}

	/**
	 * While input is active, a touch on the list closes the panel and is consumed. Otherwise it
	 * returns false so scrolling works as usual.
	 */
	@OnTouch(R.id.rv_post)
	public boolean onTouchRecyclerView() {
		if(mInputWidget.isInputActive()) {
			hideInputPanel();
			return true;
		} else {
			return false;
		}
	}

	@OnTouch(R.id.gvp_video)
	public boolean onTouchVideoView() {
		if(mInputWidget.isInputActive()) {
			hideInputPanel();
			return true;
		} else {
			return false;
		}
	}

	private PostOperationListener mPopListener = new PopCallback(this);

	/**
	 * The input panel and keyboard are closed whenever the screen goes to the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideInputPanel();
	}
}
