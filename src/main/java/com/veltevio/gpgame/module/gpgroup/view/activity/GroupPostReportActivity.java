/*
 * Shows a paged list of the posts reported in one forum, whose id comes from the intent and falls
 * back to 0 when absent. Each page is fetched through GroupSettingsRequest.sendReportedPostsQuery
 * with an offset: onCreate and pull-to-refresh send 0, and load-more sends the stored next offset.
 * A successful reply hides the state layout, reveals the pull view, ends the pull gesture and
 * passes the posts to showPosts, which builds, appends to or replaces the adapter. The flags
 * mIsFirstLoad and mIsLoadingMore are shared by the callback, showPosts and showLoadError, and
 * decide how results and errors are shown.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import com.veltevio.gpgame.model.GroupProtos;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.module.gpgroup.request.GroupSettingsRequest;
import com.veltevio.gpgame.module.gpgroup.view.adapter.ReportListAdapter;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.List;

public class GroupPostReportActivity extends BaseActivity implements GPPullCallback {
	@Bind(R.id.gp_game_group_post_report_root) View mRootView;

	@Bind(R.id.gp_game_group_post_report_title_bar) GPGameTitleBar mTitleBar;

	@Bind(R.id.gp_game_group_post_report_state_layout) GPGameStateLayout mStateLayout;

	@Bind(R.id.gp_game_group_post_report_pull_view) GPPullView mPullView;

	@Bind(R.id.gp_game_group_post_report_recycler_view) GPRecyclerView mRecyclerView;

	private ReportListAdapter mAdapter;

	/**
	 * Offset sent by the next load-more. It changes only when the server returns a nonzero next
	 * offset, so a 0 in a reply keeps the previous value; refresh ignores it and always sends 0.
	 */
	private int mNextOffset = 0;

	/**
	 * Set in onLoadMore before the request goes out, so the callback ends the load-more footer
	 * instead of the refresh and appends rather than replaces; cleared when a page is appended or
	 * the load-more fails.
	 */
	private boolean mIsLoadingMore = false;

	/**
	 * Cleared once the first non-null post list arrives; while set, any failure shows the
	 * full-screen no-net state instead of a toast or footer error.
	 */
	private boolean mIsFirstLoad = true;

	private int mPostFid;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_game_acticity_group_post_report);
		ButterKnife.bind(this);
		mPostFid = getIntent().getIntExtra("INTENT_KEY_GROUP_BAD_REPORT_POST_FID", 0);
		initView();
		if (mStateLayout != null) {
			mStateLayout.showLoading();
		}
		loadPosts(0);
	}

	private void initView() {
		applyStatusBarPadding(mRootView);
		setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
		initTitleBar();
		initStateLayout();
		initPullAndRecycler();
	}

	private void initTitleBar() {
		mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_normal, new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		mTitleBar.setTitle(getResources().getString(R.string.gp_game_group_post_report));
	}

	private void initStateLayout() {
		if (mStateLayout != null) {
			mStateLayout.showLoading();
			mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
				@Override public void onStateChanged(GPGameStateLayout.ClickState state) {
					switch (state) {
						case CLICK_NO_NET:
						case CLICK_REQUEST_FAILED:
							mStateLayout.showLoading();
							loadPosts(0);
							break;
						default:
							break;
					}

				}
			});
		}
	}

	private void initPullAndRecycler() {
		if (mPullView != null) {
			mPullView.setGPPullCallback(this);
		}
		if (mRecyclerView != null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			mRecyclerView.setLayoutManager(layoutManager);
		}
	}

	/**
	 * A false return means the request was never sent and is handled like a failed reply. Inside
	 * the callback, a null response, a non-zero result code or a missing page are all routed to
	 * onFailure.
	 */
	private void loadPosts(int offset) {
		if (!GroupSettingsRequest.sendReportedPostsQuery(mPostFid, offset, new NetCallback() {
			@Override public void onSuccess(NetResponse response) {
				if (response == null) {
					onFailure(null);
				} else {
					BbsProto.BbsResult listResponse =
							(BbsProto.BbsResult) response.data;
					if (listResponse != null && listResponse.getResult() == 0) {
						ChildCommentProtos.ReportPostPage reportPostPage = listResponse.getReportPostPage();
						if (reportPostPage == null) {
							onFailure(response);
						} else {
							// 隐藏StateLay&ShowPull
							if (mStateLayout != null) {
								mStateLayout.hideState();
							}
							if (mPullView != null && mPullView.getVisibility() != View.VISIBLE) {
								mPullView.setVisibility(View.VISIBLE);
							}

							if (mPullView != null) {
								if (mIsLoadingMore) {
									mPullView.finishLoadMore();
								} else {
									mPullView.finishRefresh();
								}
							}
							// A 0 here is not stored, so the next load-more repeats the last
							// nonzero offset.
							if (reportPostPage.getNextOffset() != 0) {
								mNextOffset = reportPostPage.getNextOffset();
							}
							showPosts(reportPostPage.getPostsList());
						}
					} else {
						onFailure(response);
					}
				}
			}

			@Override public void onFailure(NetResponse errorResponse) {
				showLoadError();
			}
		})) {
			showLoadError();
		}
	}

	/**
	 * Picks one of three outcomes: the full-screen error before any page has loaded, the footer
	 * error while loading more (which also clears the flag so a retry can set it again), or
	 * otherwise a toast with the refresh spinner stopped.
	 */
	private void showLoadError() {
		if (mIsFirstLoad && mStateLayout != null) {
			mStateLayout.showNoNet();
		} else {
			if (mIsLoadingMore && mPullView != null) {
				mIsLoadingMore = false;
				mPullView.showLoadMoreFailed();
			} else {
				ToastUtils.show(R.string.gp_game_no_net);
				if (mPullView != null) {
					mPullView.finishRefresh();
				}
			}
		}
	}

	/**
	 * 15 is treated as the page size. For example, a refresh that returns 9 posts shows them and
	 * marks no more data, a refresh with 0 posts shows the empty view, and a load-more with 9
	 * posts appends them and marks the end.
	 */
	private void showPosts(List<GroupProtos.PostCard> posts) {
		if (posts != null) {
			if (mIsLoadingMore) {
				if (posts.size() < 15) {
					mPullView.setNoMoreData();
				} else {
					mPullView.resetLoadMore();
				}
			} else {
				if (posts.size() == 0) {
					showEmptyView();
				} else if (posts.size() < 15) {
					mPullView.setNoMoreData();
				} else {
					mPullView.resetLoadMore();
				}
			}
			// The first non-null list creates the adapter with those posts; later lists are
			// appended after a load-more or replace the contents after a refresh.
			if (mAdapter == null) {
				mAdapter = new ReportListAdapter(posts, this);
				mRecyclerView.setAdapter(mAdapter);
			} else {
				if (mIsLoadingMore) {
					mIsLoadingMore = false;
					mAdapter.appendReports(posts);
				} else {
					mAdapter.replaceReports(posts);
				}
			}
			if (mIsFirstLoad) {
				mIsFirstLoad = false;
			}
		}
	}

	/**
	 * Hides the pull view so that only the empty-state wording is visible.
	 */
	public void showEmptyView() {
		if (mStateLayout != null) {
			mStateLayout.setNoDataWording(R.string.gp_game_group_post_report_empty_tips);
			mStateLayout.showNoData();
			if (mPullView.getVisibility() == View.VISIBLE) {
				mPullView.setVisibility(View.GONE);
			}
		}
	}

	@Override public void onRefresh(GPPullView gpPullView) {
		loadPosts(0);
	}

	@Override public void onLoadMore(GPPullView gpPullView) {
		mIsLoadingMore = true;
		loadPosts(mNextOffset);
	}

	@Override protected void onResume() {
		super.onResume();
	}
}
