/*
 * Lists either a group's best videos (list type 18) or its hot posts (list type 14), as chosen by
 * an intent extra, in pages of 15 fetched with GroupPostRequest.sendPostListQuery. The paging
 * cursor depends on the type: the video list resumes from the timestamp of the last post, and the
 * hot-post list resumes from the offset the server returns. onCreate and refresh send zero cursors
 * with load-more flag 0, while load-more sends the stored cursors with flag 1. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; in between, delete, edit and
 * add events update the loaded list in place.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupPostRequest;
import com.veltevio.gpgame.module.gpgroup.view.adapter.UserVideoHotPostAdapter;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupUserVideoAndHotPostActivity extends BaseActivity
    implements View.OnClickListener, GPPullCallback {

  @Bind(R.id.gp_game_group_user_video_and_hot_post_state_layout)
  GPGameStateLayout mStateLayout;

  @Bind(R.id.gp_game_group_user_video_and_hot_post_title_bar)
  GPGameTitleBar mTitleBar;

  @Bind(R.id.gp_game_group_user_video_and_hot_post_pull_view)
  GPPullView mPullView;

  @Bind(R.id.gp_game_group_user_video_and_hot_post_recycler_view)
  GPRecyclerView mRecyclerView;

  private boolean mIsFirstLoad = true;

  private boolean mIsLoadingMore = false;

  /**
   * Only 18 and 14 are mapped. Any other value leaves mDataType null, the title unset and no
   * empty-state wording chosen.
   */
  private int mListType;

  private int mGameVideoFid;

  /**
   * Video-list cursor: the timestamp of the last post in the latest non-empty page. It is never
   * set for hot posts, so it stays 0 there.
   */
  private int mLastTimestamp = 0;

  /**
   * Hot-post cursor: the server's next offset. It is never set for the video list, so it stays 0
   * there.
   */
  private int mLastOffset = 0;

  private UserVideoHotPostAdapter mAdapter;

  private GroupProtos.DataType mDataType;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gp_game_activity_group_user_video_and_hot_post);
    setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    readIntentExtras();
    initView();
    loadPosts(mDataType, 0 ,0, 0);
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      mListType = intent.getIntExtra("INTENT_KEY_GROUP_POST_LIST_TYPE", 0);
      switch (mListType) {
        case 18:
          mDataType = GroupProtos.DataType.XXBBSDataType_GroupBestVideo;
          break;
        case 14:
          mDataType = GroupProtos.DataType.XXBBSDataType_HotPosts;
          break;
      }
      mGameVideoFid = intent.getIntExtra("INTENT_KEY_GROUP_ONE_GAME_VIDEO_FID", 0);
    }
  }

  private void initView() {
    initTitleBar();
    if (mStateLayout != null) {
      mStateLayout.showLoading();
      mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
        @Override
        public void onStateChanged(GPGameStateLayout.ClickState state) {
          switch (state) {
            case CLICK_NO_NET:
            case CLICK_REQUEST_FAILED:
              mStateLayout.showLoading();
              loadPosts(mDataType, 0, 0 ,0);
              break;
            default:
              break;
          }
        }
      });
    }

    if (mPullView != null) {
      mPullView.setGPPullCallback(this);
      // Kept hidden until the first successful page so that only the loading or error state shows.
      mPullView.setVisibility(View.GONE);
    }

    if (mRecyclerView != null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this,
        LinearLayoutManager.VERTICAL, false);
      mRecyclerView.setLayoutManager(layoutManager);
    }
  }

  private void initTitleBar() {
    if (mTitleBar != null) {
      mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
      switch (mListType) {
        case 18:
          mTitleBar.setTitle(R.string.gp_game_group_video_title);
          break;
        case 14:
          mTitleBar.setTitle(R.string.gp_game_group_hot_post_title);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Sends the query with the group video fid and a page size of 15. When the request cannot be
   * sent, the first load shows the no-net state; when a sent request fails in the callback, the
   * first load shows the request-failed state instead. After the first load, both paths show the
   * same footer error or toast.
   */
  private void loadPosts(GroupProtos.DataType dataType, int timestamp, int offset, int loadMoreFlag) {
    if (!GroupPostRequest.sendPostListQuery(dataType, mGameVideoFid,
        timestamp, offset, 15, loadMoreFlag,
      new NetCallback() {
        @Override public void onSuccess(NetResponse response) {
          if (response == null) {
            onFailure(null);
          } else {
            BbsProto.BbsResult listResponse =
                (BbsProto.BbsResult) response.data;
            if (listResponse != null && listResponse.getResult() == 0) {
              BbsProto.FeedPage page = listResponse.getFeedPage();
              if (page == null) {
                onFailure(response);
              } else {
                // 隐藏StateLay&ShowPull
                if (mStateLayout != null) {
                  mStateLayout.hideState();
                }
                if (mPullView != null) {
                  if (mPullView.getVisibility() != View.VISIBLE) {
                    mPullView.setVisibility(View.VISIBLE);
                  }
                }

                if (mPullView != null) {
                  if (mIsLoadingMore) {
                    mPullView.finishLoadMore();
                  } else {
                    mPullView.finishRefresh();
                  }
                }
                // A short page ends paging but is still displayed; for example, 7 posts are shown
                // and load-more is switched off.
                if (page.getPostCount() < 15) {
                  if (mPullView != null) {
                    mPullView.setNoMoreData();
                  }
                }

                // For example, if a video page's last post has timestamp T, the next load-more
                // sends T with offset 0 and flag 1.
                if (mListType == 18) {
                  if (page.getPostCount() > 0) {
                    mLastTimestamp = page.getPostList().get(
                        page.getPostCount() - 1).getTimestamp();
                  }
                } else if (mListType == 14) {
                  // Stored even when it is 0, unlike the timestamp, which is kept only when the
                  // page has posts.
                  mLastOffset = page.getNextOffset();
                }

                showPosts(page.getPostList());
              }
            } else {
              onFailure(response);
            }
          }
        }

        @Override public void onFailure(NetResponse errorResponse) {
          if (mIsFirstLoad && mStateLayout != null) {
            mStateLayout.showRequestFailed();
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
      })) {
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
  }

  /**
   * textRes stays 0 unless the list type maps to an empty-state wording.
   */
  private void showPosts(List<GroupProtos.GroupPost> posts) {
    int textRes = 0;
    // An empty page during load-more only ends paging. An empty page on the first load or a
    // refresh shows the no-data state for types 18 and 14, and does nothing visible for other
    // types.
    if (posts != null && posts.size() > 0) {
      if (mAdapter == null) {
        mAdapter = new UserVideoHotPostAdapter(this, posts, mDataType);
        if (mRecyclerView != null) {
          mRecyclerView.setAdapter(mAdapter);
        }
      } else {
        if (mIsLoadingMore) {
          mIsLoadingMore = false;
          mAdapter.appendItems(posts);
        } else {
          // After a refresh the adapter's items are replaced and it is set on the list again.
          mAdapter.replaceItems(posts);
          if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
          }
        }
      }

      // The first-load flag is cleared only by a non-empty page, so after an empty first page
      // later failures still use the full-screen state.
      if (mIsFirstLoad) {
        mIsFirstLoad = false;
      }
    } else {
      if (mIsLoadingMore) {
        mIsLoadingMore = false;
        if (mPullView != null) {
          mPullView.setNoMoreData();
        }
      } else {
        switch (mListType) {
          case 18:
            textRes = R.string.gp_game_group_video_user_no_games;
            break;
          case 14:
            textRes = R.string.gp_game_group_no_recommend_post;
            break;
        }
        if (textRes != 0) {
          mStateLayout.setNoDataResources(textRes, R.drawable.gp_game_icon_no_data, true);
          mStateLayout.showNoData();
          if (mPullView != null) {
            mPullView.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.left_img:
        finish();
        break;
    }
  }

  @Override public void onRefresh(GPPullView gpPullView) {
    loadPosts(mDataType, 0, 0, 0);
  }

  @Override public void onLoadMore(GPPullView gpPullView) {
    mIsLoadingMore = true;
    loadPosts(mDataType, mLastTimestamp, mLastOffset, 1);
  }

  /**
   * Runs on the main thread. Each event's value is cast to a GroupPost, and events that arrive
   * before the first page has created the adapter are dropped.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
  public void onGroupInfoChange(ActionResult event) {
    switch (event.getAction()) {
      case DELETE_POST: {
        if (mAdapter != null) {
          mAdapter.removeItem((GroupProtos.GroupPost) event.getValue());
        }
        break;
      }
      case EDIT_POST: {
        if (mAdapter != null) {
          mAdapter.updateItem((GroupProtos.GroupPost) event.getValue());
        }
        break;
      }
      case ADD_POST: {
        if (mAdapter != null) {
          mAdapter.prependItem((GroupProtos.GroupPost) event.getValue());
        }
        break;
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
    EventBus.getDefault().unregister(this);
  }
}
