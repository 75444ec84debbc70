/*
 * Shows a paged list of video posts for the user whose uin arrives in the launching intent, and
 * lets the viewer like or unlike each post. onCreate must read a non-negative uin before it builds
 * the title bar and list and registers with EventBus and UserCenterEngine, and onDestroy
 * unregisters from both. PostListView loads pages through ResourceRequest, using the last loaded
 * post's sort key as the cursor, and PostViewHolder binds each row to the shared click and action
 * listeners. Like results from this screen and ActionResult events from EventBus both end in
 * PostListView.updatePost, which replaces the matching post in place.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupPostHolder;
import com.veltevio.gpgame.request.ResourceRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ta的视频
 *
 */
public class TaVideoActivity extends BaseActivity implements UserCenterListener {

    /**
     * Defaults to -1 when the extra is missing; any negative value closes the activity, otherwise
     * it is the user id sent with every page request.
     */
    private int uin;
    /**
     * Stays null until initListView runs, which is why onStateChanged checks it before refreshing.
     */
    private PostListView postList;

    /**
     * Reads the post back from the tag that PostViewHolder.bindData put on the row view.
     */
    View.OnClickListener postClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupViewJumper.openPostDetail((GroupProtos.GroupPost) v.getTag(), false);
        }
    };

    /**
     * Only onZanClick does any work; the other callbacks are left empty on this screen.
     */
    GroupDetailAdapter.DetailActionListener postActionListener = new GroupDetailAdapter.DetailActionListener() {
        @Override
        public void onFollowChanged(boolean join) {
        }

        @Override
        public void onPostClick(GroupProtos.GroupPost postInfo, int position) {
        }

        @Override
        public void onStateClick(GPGameStateLayout.ClickState state) {

        }

        @Override
        public void onZanClick(final boolean isZan, final GroupProtos.GroupPost post, final int postIndex) {
            Logger.log("TaVideoActivity", "isZan:" + isZan);
            showLoading();
            // A false return means the request was not sent, so no callback will hide the loading
            // view; the check below does that instead.
            boolean suc = GroupRequests.sendEditStateWithCallback(isZan, post.getGroup().getGroupId(), post.getPostId(), new NetCallback() {
                @Override
                public void onSuccess(NetResponse response) {
                    hideLoading();
                    // A result of 0 counts as success; any other result is routed to onFailure so
                    // both cases share one error path.
                    if (((GroupProto.GroupInfo) (response.data)).getResult() == 0) {
                        // The count comes from the post as it was at click time: with zanCount 5,
                        // a like gives 6 and an unlike gives 4.
                        int thisZan = isZan ? post.getZanCount() + 1 : post.getZanCount() - 1;
                        GroupProtos.GroupPost newPost = post.toBuilder().setIsZan(isZan ? 1 : 0).setZanCount(thisZan).build();
                        postList.updatePost(newPost);
                        // This activity's own onPostEvent also receives the event and replaces the
                        // same row again with the same post.
                        EventBus.getDefault().post(new ActionResult<GroupProtos.GroupPost>(isZan ? ActionResult.ActionType.ADD_ZAN : ActionResult.ActionType.REMOVE_ZAN, newPost));
                    } else {
                        onFailure(response);
                    }
                }

                @Override
                public void onFailure(NetResponse response) {
                    hideLoading();
                    // Code 1001 clears the stored login state and shows the login-expired dialog;
                    // every other failure only shows the no-network toast.
                    if (response.code == 1001) {
                        UserInfoManager.clearLoginState();
                        CommonDialogs.showLoginExpiredDialog(TaVideoActivity.this, TaVideoActivity.this, -1);
                    } else {
                        ToastUtils.show(R.string.gp_game_no_net);
                    }
                }
            });
            if (!suc) {
                hideLoading();
                ToastUtils.show(R.string.gp_game_no_net);
            }
        }

        @Override
        public void onItemClick(GroupProtos.GroupTag tagInfo, int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_ta_video);
        // The uin must arrive under this exact intent key.
        uin = getIntent().getIntExtra("kUinIntentKey",-1);
        if(uin < 0){
            finish();
        }else{
            initTitleBar();
            initListView();
            // Registration comes after initListView because onPostEvent and onStateChanged both
            // use postList.
            EventBus.getDefault().register(this);
            UserCenterEngine.getInstance().addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UserCenterEngine.getInstance().removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(final ActionResult<GroupProtos.GroupPost> event) {
        // A deleted post must disappear, so the whole list reloads; any other action swaps the
        // changed post into its row.
        if (event.getAction() == ActionResult.ActionType.DELETE_POST) {
            postList.refresh();
        } else {
            postList.updatePost(event.getValue());
        }
    }

    private void initListView() {
        FrameLayout container = (FrameLayout) findView(R.id.fragment_placeholder);
        postList = new PostListView(this);
        container.addView(postList);
    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        GPGameTitleBar titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle("Ta\u7684\u89c6\u9891");
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStateChanged(int status) {
        // Only status values 1 and 2 trigger a reload; other values are ignored.
        if ((status == 2 || status == 1) && postList != null) {
            postList.refresh();
        }
    }

    //===========================================post list view=============================

    class PostViewHolder extends BaseItemHolder {

        /**
         * Wraps the same root view so the shared group post layout code fills in the row.
         */
        GroupPostHolder postHolder;

        public PostViewHolder(View rootView, RecyclerView parentView) {
            super(rootView, parentView);
            postHolder = new GroupPostHolder(rootView, true);
        }

        @Override
        public void bindData(Object... params) {
            GroupProtos.GroupPost post = (GroupProtos.GroupPost) params[0];
            postHolder.bindPost(post, 0);
            postHolder.setActionListener(postActionListener);
            // The post stored as the tag here is what postClickListener reads back on a tap.
            itemView.setTag(post);
            itemView.setOnClickListener(postClickListener);
        }
    }

    protected class PostListView extends GPGameListView {

        /**
         * Sent as the count for each page request.
         */
        private static final int PAGE_SIZE = 15;

        public PostListView(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_ta_video_post_no_post);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public boolean isRefreshEnabled() {
                    // Pull-to-refresh is off; the list reloads only through refresh() calls from
                    // events and login state changes.
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public BaseItemHolder createViewHolder() {
                    return new PostViewHolder(LayoutInflater.from(TaVideoActivity.this).inflate(R.layout
                            .gp_game_group_detail_post_info_item, null), getRecyclerView());
                }

                @Override
                public boolean requestData(final int pageIndex, final NetCallback callback) {
                    // Page 0 sends lastKey 0 with refreshType 0. Later pages send the sort key of
                    // the last loaded post with refreshType 1; for example, if the last post has
                    // sortKey 9000, the next request carries lastKey 9000. Those later pages need
                    // dataList to be non-empty.
                    int lastKey = 0;
                    int refreshType = 1;
                    if (pageIndex == 0) {
                        lastKey = 0;
                        refreshType = 0;
                    } else {
                        lastKey = ((GroupProtos.GroupPost) dataList.get(dataList.size() - 1)).getSortKey();
                    }
                    return ResourceRequest.sendResourceInfo(GroupProtos.DataType.XXBBSDataType_SBVideo, uin, 0, lastKey, PAGE_SIZE, refreshType, new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            Logger.log("TaVideoActivity", "suc==>" + response.toString());
                            // The list view's callback needs a plain list of posts, so data is
                            // swapped from the BbsResult to its posts list before it is passed on.
                            response.data = ((BbsProto.BbsResult) response.data).getPostData().getPostsList();
                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse response) {
                            Logger.log("TaVideoActivity", response.toString());
                            callback.onFailure(response);
                        }
                    });
                }
            };
        }

        /**
         * Accepts either a GroupPost or an ActionResult.Builder; null input, no data yet, or any
         * other type leaves the list untouched.
         */
        public void updatePost(Object thisPost) {
            if (dataList == null || thisPost == null) {
                return;
            }
            GroupProtos.GroupPost post = null;
            if (thisPost instanceof GroupProtos.GroupPost) {
                post = (GroupProtos.GroupPost) thisPost;
            } else if (thisPost instanceof ActionResult.Builder) {
                post = ((ActionResult.Builder) thisPost).getInfo();
            } else {
                return;
            }
            for (int i = 0; i < dataList.size(); i++) {
                GroupProtos.GroupPost postInfo = (GroupProtos.GroupPost) dataList.get(i);
                // A post matches only when both group id and post id agree; just the first match
                // is replaced and only that row is redrawn.
                if (postInfo.getGroup().getGroupId() == post.getGroup().getGroupId() && postInfo.getPostId() == post.getPostId()) {
                    dataList.set(i, post);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
