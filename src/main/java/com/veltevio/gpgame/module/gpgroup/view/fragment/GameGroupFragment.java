/*
 * Shows the game-type group list as a paged list and handles the join, quit and open actions
 * raised by its rows. The fragment inflates a shared layout and adds a GameListView to its
 * placeholder; that view's ListBaseInter loads pages through GroupMemberRequest and turns each
 * GroupResponse into a plain list of GroupInfo for the base list. Row clicks come back through
 * GroupItemActionListener, where join and quit either patch the matching adapter row directly or
 * go through requestJoinGroup, which sends a follow update, rewrites the row and posts a
 * JOIN_GROUP or EXIT_GROUP event on EventBus. The fragment is registered with UserCenterEngine
 * from onCreate to onDestroy, and on each state change it reloads or redraws the list.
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
 * 游戏小组
 */
public class GameGroupFragment extends Fragment implements UserCenterListener, GroupItemActionListener {


    private GPGameTitleBar titleBar;
    /**
     * Null until onViewCreated runs, which is why onStateChanged tests it before use.
     */
    private GameListView listView;
    /**
     * Loading dialog created by requestJoinGroup; each call replaces it, and the success, error
     * and not-sent paths each dismiss whatever it holds at that moment.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared layout must contain the fragment_placeholder frame that onViewCreated looks
        // up.
        View rootView = inflater.inflate(R.layout.gp_game_my_message_reply_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout fragmentPlaceHolder = (FrameLayout) view.findViewById(R.id.fragment_placeholder);
        // 初始化列表
        listView = new GameListView(getContext());
        // Index 0 puts the list first among the placeholder's children, so it is drawn beneath
        // anything else the layout places there.
        fragmentPlaceHolder.addView(listView, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view, so onStateChanged
        // can be called while listView is still null.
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

    class GameListView extends BaseListView {

        int pageIndex = 0;
        int pageCursor = 0;

        public GameListView(Context context) {
            super(context);
        }

        /**
         * Public shortcut for refresh(true) on the base list, used by onStateChanged.
         */
        public void refresh() {
            refresh(true);
        }

        @Override
        protected ListBaseInter getGPListBaseInter() {
            // Supplies the base list with row holders and page loading; loading more pages is on
            // and pull-to-refresh is off.
            ListBaseInter baseInter = new ListBaseInter() {
                @Override
                public BaseItemHolder createItemHolder() {
                    // Each holder gets the recycler view and this fragment as its listener, so row
                    // clicks end in onJoinClick, onQuitClick or onItemClick here.
                    return new GroupListItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.gp_game_group_list_item, null), getRecyclerView(), GameGroupFragment.this);
                }


                @Override
                public boolean requestData(int index, final RequestCallback callback) {
                    // Index 0 marks a first load, so both page counters go back to zero before the
                    // query is sent.
                    if (index == 0) {
                        pageIndex = 0;
                        pageCursor = 0;
                    }
                    // The returned flag tells the base list whether the query went out; the
                    // wrapping callback converts the reply before the base list's own callback
                    // sees it.
                    boolean isSend = GroupMemberRequest.sendGroupListQuery(GroupProtos.GroupListType.XXBBSGroupListType_Game, index, new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult result) {
                            if (result != null && result.data != null) {
                                GroupResponse response = (GroupResponse) result.data;
                                // A result of 0 is success; any other result, or a missing result
                                // or data, is routed to this wrapper's onError so the base list
                                // hears of every failure through one path.
                                if (response.getResult() == 0) {
                                    GroupPage groupPage = response.getGroupPage();
                                    ArrayList<GroupInfo> infoList = new ArrayList<>();
                                    for (GroupProtos.GroupInfo info : groupPage.getGroupsList()) {
                                        infoList.add(info);
                                    }
                                    // The same ProtoResult is reused with its data replaced, so
                                    // the base list gets a GroupInfo list instead of the
                                    // GroupResponse; a page of three groups arrives as a list of
                                    // three.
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
                            // A null result is neither logged nor passed on to the base list's
                            // callback.
                            if (result != null) {
                                Logger.log("GameGroupListFragment", result.toString());
                                callback.onError(result);
                                // Code 1001 is handled as an expired login: the base list is told
                                // of the error first, then the user is logged out and the
                                // expired-login dialog is shown.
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
     * Sends a follow request (isFollowUpdate true) or an unfollow request for one group. Without
     * login, only a login prompt is shown and nothing is sent. On success, the matching row, the
     * toast and the JOIN_GROUP or EXIT_GROUP event all use a copy of groupInfo with join state 1
     * or 0.
     */
    private void requestJoinGroup(final GroupInfo groupInfo, final boolean isFollowUpdate) {
        // The login check comes first, so without login no loading dialog is created and no
        // request is sent.
        if (!UserInfoManager.getUserInfo().isLogined()) {
            // 未登录
            CommonDialogs.showCommentLoginDialog(getActivity(),
                    getActivity().getResources().getString(R.string.gp_game_group_login_join_tip));
        } else {
            dialog = CommonDialogs.createDefaultLoadingDialog(getActivity());

            // The follow update carries a one-element array holding just this group's id.
            boolean ret = GroupMemberRequest.sendFollowUpdate(isFollowUpdate, new int[]{groupInfo.getGroupId()}, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    Logger.log("GameGroupListFragment", "requestJoinGroup onSuccess");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The adapter is read when the reply arrives, so the search sees the rows as
                    // they are then, not as they were at the click.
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
                            // The new row copies the groupInfo passed in, not the adapter's row,
                            // so any row fields changed since the click are overwritten as well.
                            adapter.setItem(position, GroupInfo.newBuilder(groupInfo).setJoinState(isFollowUpdate ? 1 : 0).build());
                            adapter.notifyDataSetChanged();
                        }
                        // The toast and event are sent even when no row matched, so listeners hear
                        // of the change in any case.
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
                        // A null result or null data is handled as a failure by the onError below.
                        onError(result);
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    Logger.log("GameGroupListFragment", "requestJoinGroup onFailure");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Code 1001 logs the user out and shows the expired-login dialog; every other
                    // failure, including a null result, shows the no-network toast.
                    if (result != null && result.errorCode == 1001) {
                        Logger.log("GameGroupListFragment", "requestJoinGroup ERROR_CODE_NO_LOGIN");
                        // 登录过期
                        UserInfoManager.logout();
                        CommonDialogs.showLoginExpiredDialog(getActivity(),
                                getActivity(), -1);
                    } else {
                        ToastUtils.show(R.string.gp_game_no_net);
                    }
                }
            });
            // False means the request never went out, so no callback will dismiss the dialog; it
            // is dismissed here and the no-network toast shown instead.
            if (!ret) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 发送请求失败
                ToastUtils.show(getContext(), R.string.gp_game_no_net);
            }
        }
    }

    /**
     * A join state other than 0 (a join already made, as the JOIN_GROUP event carries it) only
     * marks the row as joined locally, with no request. State 0 sends a join request.
     */
    @Override
    public void onJoinClick(GroupInfo groupInfo) {
        int position;
        // The loop variable lives outside the loop so its final value shows whether a row matched.
        if (groupInfo.getJoinState() != 0) {
            for (position = 0; position < listView.getListBaseAdapter().getItemCount(); position++) {
                if (((GroupInfo) listView.getListBaseAdapter().getItem(position)).getGroupId() == groupInfo.getGroupId()) {
                    // The copy is built from the adapter's current row, not from the clicked
                    // groupInfo, so only the join state changes.
                    listView.getListBaseAdapter().setItem(position,
                            GroupInfo.newBuilder((GroupInfo) listView
                                    .getListBaseAdapter().getItem(position))
                                    .setJoinState(1)
                                    .build());
                    break;
                }
            }
            // 未找到对应项
            if (position >= listView.getListBaseAdapter().getItemCount())
                position = -1;
            // With 4 rows and no match the loop ends at 4, which was turned into -1 above, so
            // nothing is redrawn; a match at row 2 redraws only row 2.
            if (position >= 0)
                listView.getListBaseAdapter().notifyItemChanged(position);
            return;
        } else {
            requestJoinGroup(groupInfo, true);
        }
    }

    /**
     * A join state other than 1 (an exit already made, as the EXIT_GROUP event carries it) only
     * marks the row as not joined locally. State 1 asks for confirmation first and sends the exit
     * request only on the positive button.
     */
    @Override
    public void onQuitClick(final GroupInfo groupInfo) {
        if (groupInfo.getJoinState() != 1) {
            for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++) {
                if (((GroupInfo) listView.getListBaseAdapter().getItem(i)).getGroupId() == groupInfo.getGroupId()) {
                    listView.getListBaseAdapter().setItem(i,
                            GroupInfo.newBuilder((GroupInfo) listView
                                    .getListBaseAdapter().getItem(i))
                                    .setJoinState(0)
                                    .build());
                    break;
                }
            }
            // The whole list is redrawn, even when no row matched.
            listView.getListBaseAdapter().notifyDataSetChanged();
            return;
        }
        // State 1 goes through this confirmation dialog before any request is sent.
        CommonDialogs.showCommonDialog(getActivity(), new DialogConfig().setContent(getResources().getString(R.string.gp_game_group_main_exit_tip)).setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                // False makes requestJoinGroup send an unfollow, which posts EXIT_GROUP on
                // success.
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
        // The detail screen is opened by the clicked group's id, with the from-group flag set to
        // false.
        JumpParams jumpParams = new GroupViewJumper.JumpParams();
        jumpParams.setGroupFid(groupInfo.getGroupId());
        jumpParams.setFromGroup(false);
        GroupViewJumper.openGroupDetail(jumpParams);
    }

    @Override
    public void onStateChanged(int newState) {
        // States 1 and 2 reload the list through refresh(); any other state only redraws the
        // current rows.
        if (newState == 1
                || newState == 2) {
            if (listView != null)
                listView.refresh();
        } else if (listView != null) {
            listView.getListBaseAdapter().notifyDataSetChanged();
        }
    }
}
