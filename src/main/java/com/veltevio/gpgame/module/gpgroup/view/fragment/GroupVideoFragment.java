/*
 * Shows a paged list of recommended videos in a fragment. It registers with EventBus when its view
 * is created and requests the first page once the view exists. The request callback either fills
 * or appends to a GroupVideoAdapter. Two flags, firstLoad and loadingMore, decide which widget
 * reports each outcome: the full-screen state layout until a page has succeeded, and the pull
 * view's refresh and load-more indicators after that. nextOffset carries the server's paging
 * cursor from one response into the next load-more request, and post add, delete and edit events
 * reload or patch the list.
 */
package com.veltevio.gpgame.module.gpgroup.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupPostRequest;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupVideoAdapter;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupVideoFragment extends Fragment implements GPPullCallback {

    private GPRecyclerView recyclerView;
    private GroupVideoAdapter adapter;
    private GPGameStateLayout stateLayout;
    private GPPullView pullView;

    /**
     * Paging cursor taken from the last successful page; onLoadMore sends it back so the next
     * request continues where the list ends, and it stays 0 until a page arrives.
     */
    private int nextOffset;

    /**
     * Stays true until a page succeeds, and while true, outcomes go to the state layout rather
     * than the pull view; the retry handler sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Set by onLoadMore and cleared once that request's outcome is handled, so the callbacks know
     * whether to append and which failure UI to show.
     */
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregistering in onDestroyView, so onGroupInfoChange
        // only receives events while the fragment has a view.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.gp_game_fragment_group_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Offset 0 with pull status 0 asks for the first page as a refresh; onLoadMore passes
        // status 1 instead.
        loadVideos(0, 0);
    }

    private void initViews(View view) {
        initStateLayout(view);

        pullView = (GPPullView) view.findViewById(R.id.gp_game_group_video_pull_view);
        if (pullView != null) {
            pullView.setGPPullCallback(this);
        }

        recyclerView = (GPRecyclerView) view.findViewById(R.id.gp_game_group_video_recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    private void initStateLayout(View view) {
        stateLayout = (GPGameStateLayout) view.findViewById(R.id.gp_game_group_video_state_layout);
        if (stateLayout != null) {
            stateLayout.showLoading();
            // Only no-net and request-failed clicks retry, and the retry restarts as a first load
            // so its result is reported in this layout again.
            stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState state) {
                    switch (state) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            stateLayout.showLoading();
                            firstLoad = true;
                            loadVideos(0, 0);
                            break;
                    }
                }
            });
        }
    }

    // Requests a page of 20 recommended videos starting at the given offset.
    private void loadVideos(int offset, int pullStatus) {
        // A false return is handled after the call like a missing network: the state layout shows
        // no-net on first load, otherwise the load-more footer fails or the refresh stops with a
        // toast.
        boolean isSuccess = GroupPostRequest.sendPostListQuery(GroupProtos.DataType.XXBBSDataType_RecomendVideo,
                0, 0, offset, 20, pullStatus, new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        // A null result, a null or non-zero BbsResult code, and a missing feed
                        // page all go through onError, so the failure UI is chosen in one place.
                        if (result == null) {
                            this.onError(null);
                        } else {
                            BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                            if (bbsResult == null || bbsResult.getResult() != 0) {
                                this.onError(result);
                            } else {
                                BbsProto.FeedPage feedPage = bbsResult.getFeedPage();
                                if (feedPage == null) {
                                    this.onError(result);
                                } else {
                                    // The first success hides the full-screen loading state; later
                                    // successes only stop the pull view's refresh indicator.
                                    if (firstLoad) {
                                        firstLoad = false;
                                        if (stateLayout != null) {
                                            stateLayout.hideState();
                                        }
                                    } else {
                                        if (pullView != null) {
                                            pullView.finishRefresh();
                                        }
                                    }
                                    // A page shorter than the 20 requested marks the end, e.g. 12
                                    // posts disables further load-more.
                                    if (feedPage.getPostCount() < 20 && pullView != null) {
                                        pullView.setNoMoreData();
                                    }
                                    if (loadingMore && pullView != null) {
                                        pullView.finishLoadMore();
                                    }
                                    // The offset is stored before showVideos runs, so a load-more
                                    // triggered while the list renders already uses the new
                                    // cursor.
                                    nextOffset = feedPage.getNextOffset();
                                    showVideos(feedPage.getPostList());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        // Once a page has succeeded, a failed load-more clears its flag and shows
                        // the pull view's failure footer, while a failed refresh stops the spinner
                        // and shows a no-network toast.
                        if (firstLoad && stateLayout != null) {
                            stateLayout.showRequestFailed();
                        } else {
                            if (loadingMore) {
                                loadingMore = false;
                                if (pullView != null) {
                                    pullView.showLoadMoreFailed();
                                }
                            } else {
                                if (pullView != null) {
                                    pullView.finishRefresh();
                                }
                                ToastUtils.showToast(R.string.gp_game_no_net);
                            }
                        }
                    }
                });

        if (!isSuccess) {
            if (firstLoad && stateLayout != null) {
                stateLayout.showNoNet();
            } else {
                if (loadingMore) {
                    loadingMore = false;
                    if (pullView != null) {
                        pullView.showLoadMoreFailed();
                    }
                } else {
                    if (pullView != null) {
                        pullView.finishRefresh();
                    }
                    ToastUtils.showToast(R.string.gp_game_no_net);
                }
            }
        }
    }

    private void showVideos(List<GroupProtos.GroupPost> videoList) {
        // An empty page during load-more only clears the flag and keeps the current list.
        // Otherwise the state layout gets the no-recommendation text and no-data icon before being
        // shown.
        if (videoList == null || videoList.size() <= 0) {
            if (loadingMore) {
                loadingMore = false;
            } else {
                if (stateLayout != null) {
                    stateLayout.setNoDataResources(R.string.gp_game_group_video_no_recommend_tips,
                            R.drawable.gp_game_icon_no_data, true);
                    stateLayout.showNoNet();
                }
            }
            return;
        }

        // The first non-empty page creates the adapter. Later pages are appended during load-more,
        // or replace the list and scroll back to the top on refresh.
        if (adapter == null) {
            adapter = new GroupVideoAdapter(this.getContext(), videoList);
            recyclerView.setAdapter(adapter);
        } else {
            if (loadingMore) {
                loadingMore = false;
                adapter.appendVideos(videoList);
            } else {
                adapter.setVideoList(videoList);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void onRefresh(GPPullView pullView) {
        loadVideos(0, 0);
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        loadingMore = true;
        loadVideos(nextOffset, 1);
    }

    /**
     * Add and delete reload from offset 0, but only once the adapter exists, that is after a page
     * has been shown. Edit hands the changed post to the adapter without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGroupInfoChange(ActionResult result) {
        switch (result.getAction()) {
            case ADD_POST:
            case DELETE_POST:
                if (adapter != null) {
                    loadVideos(0, 0);
                }
                break;

            case EDIT_POST:
                if (adapter != null) {
                    adapter.updateVideo((GroupProtos.GroupPost) result.getValue());
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
