/*
 * Shows a paged list of game videos fetched with a video-recommend query, with pull-to-refresh and
 * load-more. onCreate binds the views and requests offset 0, and so do refresh and the state
 * layout's retry, while load-more sets isLoadingMore and requests from the nextOffset saved from
 * the last page. The callbacks use isFirstLoad and isLoadingMore to pick which widget reports the
 * outcome: the full-screen state layout, the load-more footer or the refresh indicator.
 * showGameList then creates the adapter, appends items or replaces them.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.module.gpgroup.request.GroupPostRequest;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupVideoAllGameAdapter;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.List;

/**
 * 游戏视频列表页面，支持下拉刷新与分页加载
 */
public class GroupAllGameVideoActivity extends BaseActivity implements View.OnClickListener, GPPullCallback {
    @Bind(R.id.gp_game_group_all_game_state_layout)
    GPGameStateLayout mStateLayout;

    @Bind(R.id.gp_game_group_all_game_pull_view)
    GPPullView mPullView;

    @Bind(R.id.gp_game_group_all_game_title_bar)
    GPGameTitleBar mTitleBar;

    @Bind(R.id.gp_game_group_all_game_recycler_view)
    GPRecyclerView mAllGameRecyclerView;

    private GroupVideoAllGameAdapter gameVideoAdapter;

    /**
     * Set from the server's next offset on each successful page; only load-more reads it, because
     * refresh and retry restart at 0.
     */
    private int nextOffset = 0;//@warning:注意初始值为0
    /**
     * Stays true until the first successful page, so until then results and errors go to the state
     * layout rather than the pull view.
     */
    private boolean isFirstLoad = true;
    /**
     * Set by onLoadMore before its request; it is cleared when items are appended, when an empty
     * page arrives, or when the request fails.
     */
    private boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_group_all_game);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        ButterKnife.bind(this);
        initViews();
        // Initial load; the state layout is already showing loading from initStateLayout.
        requestGameList(0);
    }

    private void initViews() {
        initStateLayout();

        if(mTitleBar != null){
            mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            mTitleBar.setTitle(R.string.gp_game_group_title_game_video);
        }

        if(mPullView != null){
            mPullView.setGPPullCallback(this);
        }

        if(mAllGameRecyclerView != null){
            mAllGameRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        }
    }

    private void initStateLayout() {
        if(mStateLayout != null){
            mStateLayout.showLoading();
            // Only the no-network and request-failed states retry. isFirstLoad is still true here,
            // so the new result again goes to the state layout.
            mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener(){
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                    switch (clickState){
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            if(mStateLayout != null){
                                mStateLayout.showLoading();
                            }
                            requestGameList(0);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    // 每页请求20条，返回不足20条时视为没有更多数据
    private void requestGameList(int offset){
        // Requests 20 items per page. A false return means nothing was sent, and the block after
        // this call handles it.
        boolean success = GroupPostRequest.sendVideoRecommendQuery(BbsProto.VideoRecommendType.XXBBSVideoRecommendType_GameList, offset, 20, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                if(response == null){
                    // A null response is treated like any other failure.
                    onFailure(null);
                    return;
                }

                BbsProto.BbsResult gameListResponse = (BbsProto.BbsResult) response.data;

                // Only result code 0 counts as success; any other code, or a missing result, goes
                // to onFailure.
                if(gameListResponse != null && gameListResponse.getResult() == 0){
                    BbsProto.GameVideoPage gameListPage = gameListResponse.getGameVideoPage();

                    if(gameListPage == null){
                        onFailure(response);
                        return;
                    }

                    // The first-load branch wins over the others, so on the first page neither the
                    // refresh nor the load-more indicator is finished.
                    if(isFirstLoad){
                        isFirstLoad = false;
                        if(mStateLayout != null){
                            mStateLayout.hideState();
                        }

                    } else if(isLoadingMore){
                        if(mPullView != null){
                            mPullView.finishLoadMore();
                        }
                    } else {
                        if(mPullView != null){
                            mPullView.finishRefresh();
                        }
                    }

                    // For example, a page of 13 items is below 20, so load-more is turned off. A
                    // full page of 20 leaves it on, and if the next page is empty, showGameList
                    // marks the end instead.
                    if(gameListPage.getCount() < 20){
                        if(mPullView != null){
                            mPullView.setNoMoreData();
                        }
                    }

                    // Saved before the items are shown, so the next onLoadMore continues from the
                    // server's position.
                    nextOffset = gameListPage.getNextOffset();

                    showGameList(gameListPage.getGameVideoItemList());
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                // A first load shows the failure page, a load-more clears its flag and shows the
                // footer failure, and anything else is a refresh, which shows a toast and ends the
                // refresh.
                if(isFirstLoad && mStateLayout != null){
                    mStateLayout.showRequestFailed();
                } else if(isLoadingMore && mPullView != null){
                    isLoadingMore = false;
                    mPullView.showLoadMoreFailed();
                } else {
                    ToastUtils.show(R.string.gp_game_no_net);
                    if(mPullView != null){
                        mPullView.finishRefresh();
                    }
                }
            }
        });

        // Same routing as onFailure, except that a first load shows the no-network page instead of
        // the request-failed page.
        if(!success){
            if(isFirstLoad && mStateLayout != null){
                mStateLayout.showNoNet();
            } else if(isLoadingMore && mPullView != null){
                isLoadingMore = false;
                mPullView.showLoadMoreFailed();
            } else {
                ToastUtils.show(R.string.gp_game_no_net);
                if(mPullView != null){
                    mPullView.finishRefresh();
                }
            }
        }
    }

    private void showGameList(List<BbsProto.GameVideoInfo> gameVideoItemList){
        if(gameVideoItemList != null && gameVideoItemList.size() > 0){
            // The first non-empty page creates the adapter. Later pages are appended when loading
            // more; otherwise they replace the list and scroll to the top, because refresh
            // restarts at offset 0.
            if(gameVideoAdapter == null){
                gameVideoAdapter = new GroupVideoAllGameAdapter(this, gameVideoItemList);
                if(mAllGameRecyclerView != null){
                    mAllGameRecyclerView.setAdapter(gameVideoAdapter);
                }
            } else{
                if(isLoadingMore){
                    isLoadingMore = false;
                    gameVideoAdapter.appendItems(gameVideoItemList);
                } else{
                    gameVideoAdapter.replaceItems(gameVideoItemList);
                    if(mAllGameRecyclerView != null){
                        mAllGameRecyclerView.scrollToPosition(0);
                    }
                }
            }
        } else {
            // An empty page during load-more means the data has run out; in any other case the
            // state layout shows the no-data text.
            if(isLoadingMore){
                isLoadingMore = false;
                if(mPullView != null){
                    mPullView.setNoMoreData();
                }
            } else{
                if(mStateLayout != null) {
                    mStateLayout.showNoDataText(R.string.gp_game_group_video_no_commentary_tips);
                }
            }
        }
    }

    @Override
    public void onRefresh(GPPullView pullView) {
        requestGameList(0);
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        // The flag must be set before the request so the callbacks route the result to the footer
        // and append the items.
        isLoadingMore = true;
        requestGameList(nextOffset);
    }

    @Override
    public void onClick(View v) {
        // left_img is the back image that initViews registers with this listener.
        if (v.getId() == R.id.left_img) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        ButterKnife.unbind(this);
    }

}
