/*
 * Shows the interest-type group list as a paged list and handles the join, quit and open actions
 * raised by its rows. The fragment inflates a shared layout and adds an InterestListView to its
 * placeholder; that view's ListBaseInter loads pages through GroupMemberRequest and converts each
 * GroupResponse into a plain GroupInfo list for the base list. Row clicks return through
 * GroupItemActionListener, where join and quit either patch the matching adapter row or go through
 * requestJoinGroup, which sends a follow update, rewrites the row and posts a JOIN_GROUP or
 * EXIT_GROUP event. Registration with UserCenterEngine spans onCreate to onDestroy, and each state
 * change reloads or redraws the list.
 */
package com.veltevio.gpgame.module.gpgroup.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.model.group.GroupPage;
import com.veltevio.gpgame.model.group.GroupResponse;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupMemberRequest;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper.JumpParams;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupListItemHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupListItemHolder.GroupItemActionListener;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.ListBaseInter;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 我感兴趣的小组
 */
public class InterestGroupFragment extends Fragment implements UserCenterListener, GroupItemActionListener {


    private GPGameTitleBar titleBar;
    /**
     * Null until onViewCreated runs; the click handlers and callbacks below read it once the view
     * exists.
     */
    private InterestListView listView;
    /**
     * Loading dialog made by requestJoinGroup; each call replaces it, and every completion path
     * dismisses the one held at that moment.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold the fragment_placeholder frame that onViewCreated fills with the
        // list.
        View rootView = inflater.inflate(R.layout.gp_game_my_message_reply_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout fragmentPlaceHolder = (FrameLayout) view.findViewById(R.id.fragment_placeholder);
        // 初始化列表
        listView = new InterestListView(getContext());
        // Added at index 0, so the list sits beneath any other children of the placeholder.
        fragmentPlaceHolder.addView(listView, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, a span longer than the view's, so
        // onStateChanged can run before the list exists.
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserCenterEngine.getInstance().removeListener(this);
    }

    public void setTitleBar(GPGameTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    class InterestListView extends BaseListView {

        int pageIndex = 0;
        int pageCursor = 0;

        public InterestListView(Context context) {
            super(context);
        }

        /**
         * Public shortcut for refresh(true), called from onStateChanged.
         */
        public void refresh() {
            refresh(true);
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            // Feeds the base list its row holders and pages; loading more is on, pull-to-refresh
            // is off.
            ListBaseInter baseInter = new ListBaseInter() {
                @Override
                public BaseItemHolder createItemHolder() {
                    // Holders get this fragment as their listener, so row clicks reach
                    // onJoinClick, onQuitClick and onItemClick below.
                    return new GroupListItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_group_list_item, null), getRecyclerView(), InterestGroupFragment.this);
                }


                @Override
                public boolean requestData(int index, final RequestCallback callback) {
                    // Page 0 is a fresh load, so both counters are reset before the query.
                    if (index == 0) {
                        pageIndex = 0;
                        pageCursor = 0;
                    }
                    // Same page query as the game list but for the interest list type; the
                    // returned flag tells the base list whether the query went out.
                    boolean isSend = GroupMemberRequest.sendGroupListQuery(GroupProtos.GroupListType.XXBBSGroupListType_Interest, index, new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            if (result != null && result.data != null) {
                                GroupResponse response = (GroupResponse) result.data;
                                // Only a result of 0 counts as success; other results, and a
                                // missing result or data, go to this wrapper's onError.
                                if (response.getResult() == 0) {
                                    GroupPage groupPage = response.getGroupPage();
                                    ArrayList<GroupInfo> infoList = new ArrayList<>();
                                    for (GroupProtos.GroupInfo info : groupPage.getGroupsList()) {
                                        infoList.add(info);
                                    }
                                    // The ProtoResult is passed on with its data swapped from the
                                    // GroupResponse to a GroupInfo list, so a page of two groups
                                    // reaches the base list as two items.
                                    result.data = infoList;
                                    callback.onSuccess(result);
                                } else {
                                    onError(result);
                                }
                            } else {
                                onError(result);
                            }
                        }

                        @Override
                        public void onError(final ProtoResult result) {
                            // A null result is neither logged nor passed on to the base list.
                            if (result != null) {
                                Logger.log("ReplyFragment", result.toString());
                                callback.onError(result);
                                // Code 1001 is treated as an expired login: after the base list
                                // hears of the error, the user is logged out and the expired-login
                                // dialog shown.
                                if (result.errorCode == 1001) {
                                    UserInfoManager.logout();
                                    CommonDialogs.showLoginExpiredDialog(getContext(),
                                            getActivity(), 3);
                                }
                            }
                        }
                    });
                    return isSend;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean isRefreshEnabled() {
                    return false;
                }
            };
            return baseInter;
        }
    }


    /**
     * Follows (isFollowUpdate true) or unfollows one group. Without login, only a login prompt is
     * shown. On success, the matching row, the toast and the JOIN_GROUP or EXIT_GROUP event use a
     * copy of groupInfo with join state 1 or 0.
     */
    private void requestJoinGroup(final GroupInfo groupInfo, final boolean isFollowUpdate) {
        // Without login only the prompt appears; no dialog is made and nothing is sent.
        if (!UserInfoManager.getUserInfo().isLogined()) {
            // 未登录
            CommonDialogs.showCommentLoginDialog(getActivity(),
                    getActivity().getResources().getString(R.string.gp_game_group_login_join_tip));
        } else {
            dialog = CommonDialogs.createDefaultLoadingDialog(getActivity());

            // The request carries this group's id as its only element.
            boolean ret = GroupMemberRequest.sendFollowUpdate(isFollowUpdate, new int[]{groupInfo.getGroupId()}, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The adapter is read at reply time, so the search covers the rows as they
                    // then stand.
                    BaseListView.ListAdapter adapter = listView.getListBaseAdapter();
                    if (result != null && result.data != null) {
                        int position = -1;
                        // 搜索关注项
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            if (adapter.getItem(i) instanceof GroupInfo && ((GroupInfo) adapter.getItem(i)).getGroupId() == groupInfo.getGroupId()) {
                                position = i;
                            }
                        }
                        if (position >= 0) {
                            // The row becomes a copy of the groupInfo passed in with join state 1
                            // for a follow or 0 for an unfollow.
                            adapter.setItem(position, GroupInfo.newBuilder(groupInfo).setJoinState(isFollowUpdate ? 1 : 0).build());
                            adapter.notifyDataSetChanged();
                        }
                        // The toast and event follow even when no row matched.
                        if (isFollowUpdate) {
                            ToastUtils.show(getContext(), R.string.gp_game_group_list_item_add_success);
                            // eventbus 加入小组
                            EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.JOIN_GROUP,
                                    GroupInfo.newBuilder(groupInfo).setJoinState(1).build()));
                        } else {
                            ToastUtils.show(getContext(), "已退出小组");
                            // eventbus 退出小组
                            EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.EXIT_GROUP,
                                    GroupInfo.newBuilder(groupInfo).setJoinState(0).build()));
                        }
                    } else {
                        // Null result or data takes the failure path below.
                        onError(result);
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Code 1001 logs out and shows the expired-login dialog; any other failure,
                    // null included, shows the no-network toast.
                    if (result != null && result.errorCode == 1001) {
                        // 登录过期
                        UserInfoManager.logout();
                        CommonDialogs.showLoginExpiredDialog(getActivity(),
                                getActivity(), -1);
                    } else {
                        ToastUtils.show(R.string.gp_game_no_net);
                    }
                }
            });
            // Not sent means no callback will arrive, so the dialog is dismissed and the toast
            // shown here.
            if (!ret) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 发送请求失败
                ToastUtils.show(getContext(), R.string.gp_game_no_net);
            }
        }
    }

    @Override
    public void onJoinClick(GroupInfo groupInfo) {
        // A join state other than 0 (a join already made, as the JOIN_GROUP event carries it)
        // only marks the row as joined locally, with no request. State 0 sends a join request.
        if (groupInfo.getJoinState() != 0) {
            for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++) {
                if (((GroupInfo) listView.getListBaseAdapter().getItem(i)).getGroupId() == groupInfo.getGroupId()) {
                    // The row becomes a copy of the clicked groupInfo, not of the adapter's row,
                    // with join state 1.
                    listView.getListBaseAdapter().setItem(i,
                            GroupInfo.newBuilder(groupInfo)
                                    .setJoinState(1)
                                    .build());
                    break;
                }
            }
            // The whole list is redrawn, whether or not a row matched.
            listView.getListBaseAdapter().notifyDataSetChanged();
            return;
        } else {
            requestJoinGroup(groupInfo, true);
        }
    }

    @Override
    public void onQuitClick(final GroupInfo groupInfo) {
        // A join state other than 1 (an exit already made, as the EXIT_GROUP event carries it)
        // only marks the row as not joined locally. State 1 asks for confirmation and sends the
        // exit request only on the positive button.
        if (groupInfo.getJoinState() != 1) {
            for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++) {
                if (((GroupInfo) listView.getListBaseAdapter().getItem(i)).getGroupId() == groupInfo.getGroupId()) {
                    // The row becomes a copy of the clicked groupInfo with join state 0.
                    listView.getListBaseAdapter().setItem(i,
                            GroupInfo.newBuilder(groupInfo)
                                    .setJoinState(0)
                                    .build());
                    break;
                }
            }
            // Redraws every row, even when no id matched.
            listView.getListBaseAdapter().notifyDataSetChanged();
            return;
        }
        // Only state 1 reaches this confirmation dialog.
        CommonDialogs.showCommonDialog(getActivity(), new DialogConfig().setContent(getResources().getString(R.string.gp_game_group_main_exit_tip)).setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // False sends an unfollow, which on success rewrites the row to state 0 and posts
                // EXIT_GROUP.
                requestJoinGroup(groupInfo, false);
            }

            @Override
            public void onNegativeClick(Dialog d, Context ctx) {
                d.dismiss();
            }
        }));
    }

    @Override
    public void onItemClick(GroupProtos.GroupInfo groupInfo) {
        // Opens the group's detail screen by its id, with the from-group flag set to false.
        JumpParams jumpParams = new JumpParams();
        jumpParams.setGroupFid(groupInfo.getGroupId());
        jumpParams.setFromGroup(false);
        GroupViewJumper.openGroupDetail(jumpParams);
    }

    @Override
    public void onStateChanged(int newState) {
        // States 1 and 2 reload the list through refresh(); every other state only redraws the
        // rows already shown.
        if (newState == 1
                || newState == 2) {
            if (listView != null)
                listView.refresh();
        } else {
            listView.getListBaseAdapter().notifyDataSetChanged();
        }
    }
}
