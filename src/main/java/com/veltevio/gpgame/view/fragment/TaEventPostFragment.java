/*
 * Lists the posts fetched for a uin handed over through setUin, and lets the viewer like or unlike
 * each post. PostListAdapter pages posts from the server, using the sort id of the last loaded
 * post as the cursor. Each row is bound by PostViewHolder: tapping the row opens the post detail,
 * and the like button goes to zanListener. A like change rebuilds the post with its new state and
 * count, replaces it in the list and posts it on EventBus. While attached, the fragment also
 * listens on EventBus and UserCenterEngine. A post-deleted event or a user-center state change of
 * type 1 or 2 reloads the list, and any other post event replaces the matching row.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupPostHolder;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.request.ResourceRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.fragment.base.TaEventBaseFragment;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.ThreadMode;

public class TaEventPostFragment extends TaEventBaseFragment implements UserCenterListener {

    /**
     * One-shot hand-off to the next constructed instance. Call setUin right before
     * creating the fragment. The constructor resets it to -1, so a later instance cannot pick up a
     * stale uin.
     */
    private static int sUin = -1;
    /**
     * Fixed at construction and sent with every page request.
     */
    private int uin;

    public TaEventPostFragment() {
        // An instance created with no prior setUin call gets -1 here, and that value is
        // sent as the uin in every list request.
        uin = sUin;
        sUin = -1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so events only reach the fragment while it
        // is attached.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        UserCenterEngine.getInstance().removeListener(this);
    }

    public static void setUin(int uin) {
        sUin = uin;
    }

    @Override
    protected void initAdapter(Context context) {
        // listView is assigned before the base initAdapter runs, so the base call already finds it
        // set.
        listView = new PostListAdapter(context);
        super.initAdapter(context);
    }

    @Override
    protected int getFragmentType() {
        return 0;
    }

    View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the post that PostViewHolder.bindData stored on the row.
            GroupViewJumper.openPostDetail((GroupProtos.GroupPost) view.getTag(), false);
        }
    };

    /**
     * Only onZanClick does anything. The other callbacks are deliberately empty.
     */
    GroupDetailAdapter.DetailActionListener zanListener = new GroupDetailAdapter.DetailActionListener() {
        @Override
        public void onPostClick(GroupProtos.GroupPost post, int pos) {

        }

        @Override
        public void onStateClick(GPGameStateLayout.ClickState state) {

        }

        @Override
        public void onItemClick(GroupProtos.GroupTag tag, int pos) {

        }

        @Override
        public void onFollowChanged(boolean isFollowed) {

        }

        @Override
        public void onZanClick(final boolean isZan, final GroupProtos.GroupPost post, int position) {
            Logger.log("TaEventPostFragment", "isZan:" + isZan);
            final BaseActivity baseActivity = (BaseActivity) getActivity();
            // Loading is shown before the request, and every outcome below hides it.
            baseActivity.showLoading();
            boolean requestSuccess = GroupRequests.sendEditStateWithCallback(
                    isZan, post.getGroup().getGroupId(), post.getPostId(), new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            baseActivity.hideLoading();
                            GroupProto.GroupInfo response = (GroupProto.GroupInfo) result.data;
                            // A result of 0 is success. Any other value goes through onError with
                            // the same result, so it gets the 1001 check or the no-network toast.
                            if (response.getResult() == 0) {
                                // Example: with zanCount 10, a like gives 11 and state 1, while an
                                // unlike gives 9 and state 0.
                                int currentZanCount = 0;
                                if (isZan) {
                                    currentZanCount = post.getZanCount() + 1;
                                } else {
                                    currentZanCount = post.getZanCount() - 1;
                                }

                                // The post is immutable, so a new copy is built with toBuilder and
                                // the old one is left unchanged.
                                final GroupProtos.GroupPost newPost = post.toBuilder().setZanState(
                                        isZan ? 1 : 0).setZanCount(currentZanCount).build();
                                ((PostListAdapter) listView).updatePost(newPost);
                                // The fragment is registered on the default bus, so this event
                                // also reaches its own onPostEvent, which replaces the same row
                                // again with the same post.
                                org.greenrobot.eventbus.EventBus.getDefault().post(
                                        new ActionResult<GroupProtos.GroupPost>(
                                                isZan ? ActionResult.ActionType.ADD_ZAN : ActionResult.ActionType.REMOVE_ZAN,
                                                newPost));
                            } else {
                                onError(result);
                            }
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            baseActivity.hideLoading();
                            // Code 1001 signs the user out and shows the login-expired dialog; any
                            // other error shows the no-network toast.
                            if (result.errorCode == 1001) {
                                UserInfoManager.logout();
                                CommonDialogs
                                        .showLoginExpiredDialog(baseActivity, baseActivity, -1);
                            } else {
                                ToastUtils.showToast(R.string.gp_game_no_net);
                            }
                        }
                    });
            // A request that could not be sent is handled like a network failure.
            if (!requestSuccess) {
                baseActivity.hideLoading();
                ToastUtils.showToast(R.string.gp_game_no_net);
            }
        }
    };

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(ActionResult<GroupProtos.GroupPost> actionResult) {
        // A deleted post reloads the whole list; every other action replaces the matching row in
        // place.
        if (actionResult.getAction() == ActionResult.ActionType.DELETE_POST) {
            listView.refresh();
        } else {
            ((PostListAdapter) listView).updatePost(actionResult.getValue());
        }
    }

    class PostViewHolder extends BaseItemHolder {

        GroupPostHolder postHolder;

        public PostViewHolder(View itemView, RecyclerView rv) {
            super(itemView, rv);
            // GroupPostHolder wraps the same item view and draws the post's contents.
            postHolder = new GroupPostHolder(itemView, true);
        }

        @Override
        public void bindData(Object... value) {
            GroupProtos.GroupPost post = (GroupProtos.GroupPost) value[0];
            postHolder.bindPost(post, 0);
            // The like listener, tag and click listener are set again on every bind, because a
            // holder is reused for different posts.
            postHolder.setActionListener(zanListener);
            itemView.setTag(post);
            itemView.setOnClickListener(tagClickListener);
        }
    }

    @Override
    public void onStateChanged(int notifyType) {
        // Only notify types 1 and 2 reload. The null check covers a change arriving before
        // initAdapter has created the list.
        if ((notifyType == 2 || notifyType == 1) && listView != null) {
            listView.refresh();
        }
    }


    protected class PostListAdapter extends com.veltevio.gpgame.view.widget.BaseListView {

        public PostListAdapter(Context context) {
            super(context);
            setNoDataWording(R.string.gp_game_ta_post_no_post);
        }

        public void updatePost(Object value) {
            // Nothing happens if the list has not loaded yet or the value is null.
            if (null == dataList || null == value) {
                return;
            }
            GroupProtos.GroupPost post;
            // Accepts either a post or an ActionResult.Builder whose getInfo gives the post; any
            // other type is ignored.
            if (value instanceof GroupProtos.GroupPost) {
                post = (GroupProtos.GroupPost) value;
            } else if (value instanceof ActionResult.Builder) {
                post = ((ActionResult.Builder) value).getInfo();
            } else {
                return;
            }

            for (int i = 0; i < dataList.size(); i++) {
                GroupProtos.GroupPost oldPost = (GroupProtos.GroupPost) dataList.get(i);
                // A row matches only when both the group id and the post id are equal. The first
                // match is replaced and redrawn, and no match leaves the list unchanged.
                if (oldPost.getGroup().getGroupId() == post.getGroup().getGroupId()
                        && oldPost.getPostId() == post.getPostId()) {
                    dataList.set(i, post);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            return new ListBaseInter() {

                @Override
                public BaseItemHolder createItemHolder() {
                    return new PostViewHolder(
                            LayoutInflater.from(getActivity()).inflate(
                                    R.layout.gp_game_group_detail_post_info_item, null),
                            getRecyclerView());
                }

                @Override
                public boolean requestData(final int pos, final RequestCallback callback) {
                    int lastId = 0;

                    int loadType = 0;

                    // The first page sends loadType 0 with lastId 0. A later page sends loadType 1
                    // with the sortId of the last loaded post, for example 812, so the server
                    // continues after that post.
                    if (pos == 0) {
                        loadType = 0;
                        lastId = 0;
                    } else {
                        loadType = 1;
                        GroupProtos.GroupPost lastPost = (GroupProtos.GroupPost) dataList.get(dataList.size() - 1);
                        lastId = lastPost.getSortId();
                    }

                    // Requests 15 posts per page for this fragment's uin.
                    boolean requestSuccess = ResourceRequest.sendResourceInfo(
                            GroupProtos.DataType.XXBBSDataType_SBPosts, uin, 0,
                            lastId, 15, loadType, new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            Logger.log("TaEventPostFragment", "suc==>" + result.toString());
                            BbsProto.BbsResult response = (BbsProto.BbsResult) result.data;
                            // result.data is replaced with the post list before the base callback
                            // gets it. A non-zero result goes through onError instead.
                            if (response.getResult() == 0) {
                                result.data = response.getPostData().getPostsList();
                                callback.onSuccess(result);
                            } else {
                                onError(result);
                            }
                        }

                        @Override
                        public void onError(ProtoResult result) {
                            Logger.log("TaEventPostFragment", result.toString());
                            callback.onError(result);
                        }
                    });

                    return requestSuccess;
                }

                @Override
                public boolean isRefreshEnabled() {
                    // Only load-more paging is used; pull-to-refresh is off.
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }
            };
        }
    }
}
