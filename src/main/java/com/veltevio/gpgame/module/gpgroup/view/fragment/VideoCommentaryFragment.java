/*
 * Lists video commentary posts in pages of 15, fetched with sendVideoRecommendQuery for the
 * speaker type. Nothing loads until refresh() is called from outside; it marks the fragment as
 * requested, wires up the pull view and state layout, and requests offset 0. Pull-to-refresh and
 * the state layout's retry request offset 0 again, while load more sets loadingMore and requests
 * the offset the previous page returned. The firstLoad and loadingMore flags, shared by the
 * request callbacks and showCommentary, decide whether results and errors go to the full-page
 * state layout, the pull view or a toast. EventBus events for deleted or edited posts change the
 * adapter in place while the view exists.
 */
package com.veltevio.gpgame.module.gpgroup.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.module.gpgroup.bean.GroupDetailBundle;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupPostRequest;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupVideoCommentaryAdapter;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频讲解 Fragment
 */
public class VideoCommentaryFragment extends Fragment implements GPPullCallback {

    @Bind(R.id.gp_game_group_video_pull_view)
    GPPullView mPullView;

    @Bind(R.id.gp_game_group_video_recycler_view)
    GPRecyclerView mCommentaryRecyclerView;

    @Bind(R.id.gp_game_group_video_state_layout)
    GPGameStateLayout mStateLayout;

    private GroupVideoCommentaryAdapter adapter;

    /**
     * Set by refresh and read through isRequested, so a caller can tell whether the first load has
     * been triggered.
     */
    private boolean requested = false;

    /**
     * Stays true until the first successful page, so every failure before that, retries included,
     * is shown in the full-page state layout.
     */
    private boolean firstLoad = true;

    /**
     * Set by onLoadMore so the callbacks and showCommentary append the page and report through the
     * pull view's load-more footer, and cleared once that page is handled or has failed.
     */
    private boolean loadingMore;

    /**
     * Taken from the server's page in each success, not computed here; onLoadMore passes it back
     * as the next offset.
     */
    private int nextOffset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gp_game_fragment_group_video, container, false);
        ButterKnife.bind(this, view);
        // Registering here and unregistering in onDestroyView keeps the two calls paired, since
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void refresh(){
        requested=true;
        // The views are set up here rather than in onViewCreated, so refresh must be called after
        // onCreateView has bound them; otherwise the null checks skip the setup.
        setupViews();
        requestCommentary(0);
    }

    private void setupViews() {
        setupStateLayout();
        if(mPullView != null){
            mPullView.setGPPullCallback(this);
        }

        if(mCommentaryRecyclerView != null){
            mCommentaryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

    }

    private void setupStateLayout() {
        if(mStateLayout != null){
            mStateLayout.showLoading();
            mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState clickState) {
                    switch (clickState) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            mStateLayout.showLoading();
                            requestCommentary(0);
                            break;
                    }

                }
            });
        }
    }

    private void requestCommentary(int offset){
        // The page size of 15 is also the threshold for setting no more data below, so both must
        // change together.
        boolean sent = GroupPostRequest.sendVideoRecommendQuery(BbsProto.VideoRecommendType.XXBBSVideoRecommendType_Speaker, offset, 15, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // A null response, a non-zero result and a missing page all take the same
                // onFailure path.
                if(response == null){
                    onFailure(null);
                }else {
                    BbsProto.BbsResult postResponse = (BbsProto.BbsResult) response.data;
                    if (postResponse == null || postResponse.getResult() != 0){
                        onFailure(response);
                    }else{
                        ChildCommentProtos.GameListPage page = postResponse.getGameListPage();
                        if(page == null) {
                            onFailure(response);
                        }else{
                            // The first success hides the full-page loading state; any later
                            // success, such as a pull-down, ends the pull view's refresh instead.
                            if(firstLoad){
                                firstLoad = false;
                                if(mStateLayout != null){
                                    mStateLayout.hideState();
                                }
                            }else{
                                if(mPullView != null){
                                    mPullView.finishRefresh();
                                }
                            }

                            // fewer items than the page size means there is nothing more to load
                            if(page.getPostInfoCount() < 15){
                                if(mPullView != null){
                                    mPullView.setNoMoreData();
                                }
                            }

                            // loadingMore is left set here so that showCommentary still knows to
                            // append this page.
                            if(loadingMore){

                                if(mPullView != null){
                                    mPullView.finishLoadMore();
                                }

                            }

                            nextOffset = page.getNextOffset();

                            showCommentary(buildItems(page.getPostInfoList(), page.getCommentInfoList()));

                        }

                    }

                }


            }

            @Override
            public void onFailure(NetResponse response) {
                // Before any success, failures only show the request-failed state, whose click
                // retries offset 0.
                if(firstLoad && mStateLayout != null){
                    mStateLayout.showRequestFailed();
                }else {
                    if(loadingMore){
                        loadingMore = false;
                        if(mPullView != null){
                            mPullView.showLoadMoreFailed();
                        }
                    }else {
                        if(mPullView != null){
                            mPullView.finishRefresh();
                        }
                        // The no-net toast is shown for server errors as well, since every failure
                        // path ends here.
                        ToastUtils.show(R.string.gp_game_no_net);
                    }

                }
            }

        });
        // the request could not be sent
        if(!sent){
            // This routes the same way as onFailure, except that the first load shows the no-net
            // state instead of request-failed.
            if(firstLoad && mStateLayout != null){
                mStateLayout.showNoNet();
            }else {
                if(loadingMore){
                    loadingMore = false;
                    if(mPullView != null){
                        mPullView.showLoadMoreFailed();
                    }
                }else {
                    if(mPullView != null){
                        mPullView.finishRefresh();
                    }
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            }
        }
    }

    private void showCommentary(ArrayList<GroupDetailBundle> commentaryItems) {
        if(commentaryItems != null && commentaryItems.size() > 0){
            // The first non-empty page creates and attaches the adapter; after that, a load-more
            // page is appended and any other page replaces the whole list.
            if(adapter == null){
                adapter = new GroupVideoCommentaryAdapter(getContext(), commentaryItems);
                if(mCommentaryRecyclerView != null){
                    mCommentaryRecyclerView.setAdapter(adapter);
                }
            }else{
                if(loadingMore){
                    loadingMore = false;
                    adapter.appendItems(commentaryItems);
                }else{
                    adapter.replaceItems(commentaryItems);
                    if(mCommentaryRecyclerView != null){
                        mCommentaryRecyclerView.setAdapter(adapter);
                    }
                }

            }

        }else{
            // An empty load-more page only clears the flag, while an empty refresh or first page
            // shows the no-commentary text in the state layout.
            if(loadingMore){
                loadingMore = false;
            }else{
                if(mStateLayout != null){
                    mStateLayout.showNoDataText(R.string.gp_game_group_video_no_commentary_tips);
                }
            }
        }
    }

    /**
     * Pairs the post at each index i with the CommentInfo at the same index, so the second list
     * must be at least as long as the first or get(i) throws; if either list is null or empty, it
     * returns null, which showCommentary treats as no data.
     */
    private ArrayList<GroupDetailBundle> buildItems(List<GroupProtos.GroupPost> postInfoList, List<ChildCommentProtos.CommentInfo> authorInfoList){
        ArrayList<GroupDetailBundle> items = null;
        if(postInfoList != null && postInfoList.size() > 0 && authorInfoList != null && authorInfoList.size() > 0){
            items = new ArrayList<GroupDetailBundle>();
            for(int i = 0; i < postInfoList.size(); i++){
                GroupDetailBundle item = new GroupDetailBundle();
                item.setInfo(postInfoList.get(i));
                item.setMember(authorInfoList.get(i));
                items.add(item);
            }
        }

        return items;
    }

    public boolean isRequested() {
        return requested;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下拉刷新回调。
     *
     * @param gpPullView 下拉刷新控件。
     */
    @Override
    public void onRefresh(GPPullView gpPullView) {
        requestCommentary(0);
    }

    /**
     * 上拉加载更多回调。
     *
     * @param gpPullView 下拉刷新控件。
     */
    @Override
    public void onLoadMore(GPPullView gpPullView) {
        // The flag must be set before the request so the callbacks treat the result as a page to
        // append.
        loadingMore = true;
        requestCommentary(nextOffset);
    }

    /**
     * Events arrive on the main thread, so the adapter is only changed there, and because this
     * subscriber is not sticky, events posted before registration are not received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGroupInfoChange(ActionResult event){

        // Both actions cast the event value to GroupPost; any other action is ignored.
        switch(event.getAction()) {
            case DELETE_POST:
                if(adapter != null){
                    adapter.removePost((GroupProtos.GroupPost) event.getValue());
                }

                break;
            case EDIT_POST:
                if(adapter != null){
                    adapter.updatePost((GroupProtos.GroupPost) event.getValue());
                }
                break;

        }
    }

}
