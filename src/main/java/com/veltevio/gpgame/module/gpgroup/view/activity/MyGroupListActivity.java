/*
 * Shows a grid of joined groups for the signed-in user, or for another user whose uin comes in the
 * intent, and shows a recommendation panel when that list is empty. The inner GroupListView drives
 * loading through its requestData callback, which also fires the recommendation request so the
 * panel fills alongside the main list. From the panel the user can follow, in one request, the
 * groups the recommendation adapter reports; this reloads the list and posts a join event on
 * EventBus. The activity also subscribes to join and exit events and edits or reloads the list
 * locally instead of always calling the server.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.group.GroupPage;
import com.veltevio.gpgame.model.group.GroupResponse;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupMemberRequest;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.MyGroupRecommendAdapter;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupInfoHolder;
import com.veltevio.gpgame.module.my.games.MyGameInfo;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.veltevio.gpgame.view.widget.MyGroupItemView;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click handler for the panel buttons, the selection listener for the recommendation
 * grid, and the action listener for each group cell built by the list's view holders.
 */
public class MyGroupListActivity extends BaseActivity implements View.OnClickListener, MyGroupRecommendAdapter.SelectionListener, MyGroupItemView.MyGroupItemActionListener
{
    private GPGameTitleBar titleBar;
    private RecyclerView recyclerView;
    private View noDataView;
    /**
     * Follow-all button in the no-data panel; its clickable state and background follow the
     * recommendation selection callbacks.
     */
    private TextView addAllButton;
    private TextView moreButton;


    /**
     * Main list; for the own page its items end with the empty-name placeholder described in
     * requestData.
     */
    private GroupListView listView;
    /**
     * Recommendation adapter, created anew on each recommendation response and null until the
     * first one arrives.
     */
    private MyGroupRecommendAdapter adapter;
    /**
     * Remembers whether addAllButton was last enabled, so onSomeSelected restyles it once per
     * change rather than on every selection.
     */
    private boolean joinButtonEnabled;
    private int targetUin = -1; //-1，表示我自己

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_group_my_group_list_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // Without the extra the page stays on -1 and lists the signed-in user's own groups.
        if (getIntent().hasExtra("kIntentUin"))
        {
            targetUin = getIntent().getIntExtra("kIntentUin", -1);
        }
        // Paired with unregister in onDestroy, so onGroupJoinOrExit receives events for the whole
        // life of the activity, including while it is stopped.
        EventBus.getDefault().register(this);
        initViews();
        initTitleBar();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (targetUin == -1)//如果是我自己的页面，需要判断用户登录状态
        {
            // Another user's list stays open after logout, but the own-list page closes when the
            // user returns to it signed out.
            if (!UserInfoManager.getInstance().isLogined())
            {
                finish();
                return;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews()
    {
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_group_my_group_list_title_bar);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent so it serves only as the list's no-data view; the
        // recommendation grid and both buttons are looked up inside this panel.
        noDataView = inflater.inflate(R.layout.gp_game_group_my_group_list_no_data, null);
        addAllButton = (TextView) noDataView.findViewById(R.id.gp_game_group_my_group_list_recommend_add_all);
        moreButton = (TextView) noDataView.findViewById(R.id.gp_game_group_my_group_list_more);
        recyclerView = (RecyclerView) noDataView.findViewById(R.id.gp_game_group_my_group_list_recommend_recycler_view);
        FrameLayout layoutContent = (FrameLayout) findViewById(R.id.gp_game_group_my_group_list_layout_content);
        // recyclerView must already be assigned here, because the GroupListView constructor sets a
        // three-column grid on it.
        listView = new GroupListView(this);
        if (noDataView != null)
        {
            listView.getStateLayout().setNoDataView(noDataView);
        }
        // Index 0 places the list beneath any children the content frame already holds.
        layoutContent.addView(listView, 0);

        // onClick only acts on the two button ids, so taps on the panel background do nothing.
        noDataView.setOnClickListener(this);

        addAllButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void initTitleBar()
    {
        titleBar.reset();
        titleBar.reset();
        titleBar.reset();
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        finish();
                    }
                });
        // The title switches between the own-list and other-user strings according to targetUin.
        titleBar.setTitle(getTitleResId());
    }

    private int getTitleResId()
    {
        return targetUin == -1 ? R.string.gp_game_group_my_group_list_title : R.string.gp_game_group_ta_group_list_title;
    }

    /**
     * Sends the id and package name of every locally known game to the recommendation request; a
     * zero result code passes the page to showGroupList, a non-zero code is dropped without
     * logging, and a null response or null data only logs.
     */
    private void loadMyGroups()
    {
        List<GroupProto.GameItem> gameList = toGroupInfoList(MyGamesManager.getInstance().getAllGames());
        GroupRequests.requestRecommendGroups(gameList, new NetCallback()
        {
            @Override
            public void onSuccess(NetResponse rsp)
            {
                if (rsp != null && rsp.data != null)
                {
                    GroupResponse responseRsp = (GroupResponse) rsp.data;

                    if (responseRsp.getResult() == 0)
                    {

                        GroupPage result = ((GroupResponse) rsp.data).getGroupPage();

                        showGroupList(result);

                    }
                }
                else
                {
                    onFailure(rsp);
                }
            }

            @Override
            public void onFailure(NetResponse rsp)
            {
                if (rsp != null)
                {
                    Logger.log("MyGroupListActivity", rsp.toString());
                }
                else
                {
                    Logger.log("MyGroupListActivity", "result is null!");
                }
            }
        });
    }

    private void showGroupList(GroupPage result)
    {
        // Shows the panel once either groups or recommendations exist; with both counts zero its
        // visibility is left unchanged.
        if ((result.getGroupsCount() + result.getRecommendGroupsCount()) > 0)
        {
            noDataView.setVisibility(View.VISIBLE);
        }
        List<GroupProtos.GroupInfo> list = new ArrayList<GroupProtos.GroupInfo>();
        list.addAll(result.getGroupsList());
        //最多展示6个，不足时用推荐群补齐
        int rest = 6 - list.size();
        if (rest > 0)
        {
            for (int i = 0; i < rest; i++)
            {
                // Guards against having fewer recommendations than free slots: 1 own group and 2
                // recommendations give a grid of 3 cells.
                if (i < result.getRecommendGroupsCount())
                {
                    list.add(result.getRecommendGroups(i));
                }
            }
        }
        // A new layout manager and adapter replace the previous ones on every response, so any
        // selection the user made in the old adapter is lost.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MyGroupRecommendAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps each local game, in order, to a GameItem carrying its game id and package name; an
     * empty game list gives an empty request list.
     */
    private List<GroupProto.GameItem> toGroupInfoList(List<MyGameInfo> ms)
    {
        List<GroupProto.GameItem> gameItems = new ArrayList<GroupProto.GameItem>();
        for (MyGameInfo gameInfo : ms)
        {
            gameItems.add(GroupProto.GameItem.newBuilder().setGameId(gameInfo.getGameData().getGameId()).setPackageName(gameInfo.getPackageName()).build());
        }
        return gameItems;
    }


    @Override
    public void onClick(View v)
    {
        if (v.getId() == addAllButton.getId())
        {
            // Every failure path below hides the loading indicator, while on success it is hidden
            // by the list reload that refreshList starts.
            showLoading();

            // Ids are gathered in adapter order, and one 4045 event with the group name is
            // reported per group before the request goes out, so the reports are sent even if
            // sending then fails.
            ArrayList<GroupProtos.GroupInfo> infoList = adapter.getUnselectedGroups();
            int[] groupIds = new int[infoList.size()];
            for (int i = 0; i < infoList.size(); i++)
            {
                groupIds[i] = infoList.get(i).getGroupId();
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("group_name", infoList.get(i).getName());
                DataReportUtil.reportExEvent(4045, param);//群推荐列表点一键加入按钮
            }
            // A false return means the request was never sent, which is shown to the user as no
            // network.
            if (!GroupMemberRequest.sendFollowUpdate(true, groupIds, new NetCallback()
            {
                @Override
                public void onSuccess(NetResponse rsp)
                {
                    if (rsp != null && rsp.data != null)
                    {
                        listView.refreshList();
                        // The event carries no group, so this page's own subscriber skips it and
                        // relies on the refresh above, while other subscribers learn that groups
                        // were joined.
                        ActionResult<GroupProtos.GroupInfo> groupEvent = new ActionResult<GroupProtos.GroupInfo>(ActionResult.ActionType.JOIN_GROUP, null);
                        EventBus.getDefault().post(groupEvent);
                    }
                    else
                    {
                        onFailure(rsp);
                    }
                }

                @Override
                public void onFailure(NetResponse rsp)
                {
                    hideLoading();
                    if (rsp != null)
                    {
                        Logger.log("MyGroupListActivity", rsp.toString());
                        // Code 1001 is treated as an expired login: the session is cleared and the
                        // user is asked to sign in again.
                        if (rsp.code == 1001)
                        {
                            UserInfoManager.logout();
                            CommonDialogs.showLoginExpiredDialog(MyGroupListActivity.this, MyGroupListActivity.this, 3);
                        }
                    }
                }
            }))
            {
                hideLoading();
                showToastRes(R.string.gp_game_no_net);
            }
        }
        else if (v.getId() == moreButton.getId())
        {
            openRecommendPage(true);
        }
    }

    /**
     * Runs on the main thread; only the own-list page reacts, and another user's list ignores both
     * kinds of event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupJoinOrExit(final ActionResult<GroupProtos.GroupInfo> event)
    {
        if (targetUin == -1)//当前页展示的我自己的群列表
        {
            if (event.getAction() == ActionResult.ActionType.JOIN_GROUP)// 加入群
            {
                if (event.getValue() != null)
                {
                    // A join that carries a group is prepended locally through addGroupAndRefresh
                    // instead of reloading from the server.
                    listView.addGroupAndRefresh(event.getValue());
                }
            }
            else if (event.getAction() == ActionResult.ActionType.EXIT_GROUP) //退出群
            {
                // Removes only the first item whose group id matches the exited group.
                for (int i = 0; i < listView.getListBaseAdapter().getItemCount(); i++)
                {
                    GroupProtos.GroupInfo groupInfo = (GroupProtos.GroupInfo) listView.getListBaseAdapter().getItem(i);
                    if (groupInfo.getGroupId() == event.getValue().getGroupId())
                    {
                        listView.getListBaseAdapter().removeItem(listView.getListBaseAdapter().getItem(i));
                        break;
                    }
                }
                // A count of 1 means only the empty-name placeholder is left, so the list is
                // cleared and requestRefresh loads an empty page that brings up the no-data panel.
                if (listView.getListBaseAdapter().getItemCount() == 1)
                {
                    listView.getListBaseAdapter().clear();
                    listView.requestRefresh();
                }
            }
        }
    }

    /**
     * Reports event 4043 with the group name, then opens the detail page, passing the group id as
     * the fid.
     */
    @Override
    public void openGroupDetail(GroupProtos.GroupInfo groupInfo)
    {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("group_name",groupInfo.getName());
        DataReportUtil.reportExEvent(4043,param);//群列表点击进入单个群具体信息
        GroupViewJumper.JumpParams builder = new GroupViewJumper.JumpParams();
        builder.setGroupFid(groupInfo.getGroupId());

        GroupViewJumper.openGroupDetail(builder);
    }

    @Override
    public void openRecommendPage(boolean fromButton)
    {
        if (fromButton)
        {
            DataReportUtil.reportEvent(4046);
        }
        else
        {
            DataReportUtil.reportEvent(4044);
        }
        GroupViewJumper.openGroupRecommend();
    }

    @Override
    public void onSomeSelected()
    {
        // Only the first selection after the button was disabled changes its clickability and
        // background; later selections fall through.
        if (addAllButton != null && !joinButtonEnabled)
        {
            joinButtonEnabled = true;
            addAllButton.setClickable(true);
            addAllButton.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
        }
    }

    @Override
    public void onAllUnselected()
    {
        // Unlike onSomeSelected, this resets the button on every call without checking the flag.
        if (addAllButton != null)
        {
            joinButtonEnabled = false;
            addAllButton.setClickable(false);
            addAllButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
        }
    }

    /**
     * Subclass of the shared list widget that takes its data from the GPListBaseInter below; two
     * flags let callers replace the next server load with a page built locally.
     */
    class GroupListView extends GPGameListView
    {

        /**
         * Group put first in the next load while addRequested is set.
         */
        GroupProtos.GroupInfo selectedGroup;
        /**
         * Both counters return to 0 whenever requestData is called with offset 0.
         */
        int offset = 0;
        int page = 0;
        /**
         * One-shot flags cleared by the requestData call that uses them; if both are set,
         * refreshRequested is handled first and addRequested waits for a later load.
         */
        boolean refreshRequested = false;
        boolean addRequested = false;

        public GroupListView(Context context)
        {
            super(context);
            configureLayout();
        }

        private void configureLayout()
        {
            // Sets the grid on the activity's recommendation recycler, not on this list;
            // showGroupList later replaces it.
            recyclerView.setLayoutManager(new GridLayoutManager(MyGroupListActivity.this, 3));
        }


        public void refreshList()
        {
            // Each reload path in this class passes through here, and the widget then calls
            // requestData.
            refresh(true);
        }

        public void requestRefresh()
        {
            // The flag has to be set before refreshList so that the coming requestData answers
            // with an empty page instead of calling the server.
            refreshRequested = true;
            refreshList();
        }

        public void addGroupAndRefresh(GroupProtos.GroupInfo group)
        {
            // selectedGroup and the flag are stored before the reload because requestData reads
            // them synchronously to build the local page.
            selectedGroup = group;
            addRequested = true;
            refreshList();
        }

        private void onLoadData()
        {
            loadMyGroups();
        }

        @Override
        protected GPListBaseInter getGPListBaseInter()
        {
            return new GPListBaseInter()
            {
                @Override
                public BaseItemHolder createViewHolder()
                {
                    return new GroupInfoHolder(new MyGroupItemView(MyGroupListActivity.this), getRecyclerView(),MyGroupListActivity.this);
                }

                @Override
                public boolean requestData(int offset, NetCallback callback)
                {
                    // Every load, including the local ones below, also asks again for
                    // recommendations so the no-data panel stays current.
                    onLoadData();
                    if (offset == 0)
                    {
                        GroupListView.this.offset = 0;
                        GroupListView.this.page = 0;
                    }

                    boolean requested = true;
                    // The own page uses the signed-in uin cast to int; another user's page uses
                    // targetUin as given.
                    int uin = (targetUin == -1 ? (int) UserInfoManager.getInstance().getUin() : targetUin);
                    if (refreshRequested && targetUin == -1)//两个刷新都是刷新自己列表
                    {
                        // Answers at once with code 1000 and an empty list, which leaves the list
                        // on its no-data panel without a network call.
                        ArrayList<GroupProtos.GroupInfo> groupInfos = new ArrayList<GroupProtos.GroupInfo>();
                        NetResponse rsp = new NetResponse();
                        rsp.setCode(1000);
                        rsp.data = groupInfos;
                        callback.onSuccess(rsp);
                        refreshRequested = false;
                    }
                    else if (addRequested && targetUin == -1)
                    {
                        ArrayList<GroupProtos.GroupInfo> infos = new ArrayList<GroupProtos.GroupInfo>();
                        // Copies the items of the recommendation adapter, then puts selectedGroup
                        // first; if that adapter holds nothing, the page becomes selectedGroup
                        // followed by the empty-name placeholder.
                        for (int i = 0; i < adapter.getItemCount(); i++)
                        {
                            infos.add((GroupProtos.GroupInfo) adapter.getItem(i));
                        }
                        if (infos.size() == 0)
                        {
                            infos.add(selectedGroup);
                            //末尾追加空名称的占位项
                            infos.add(GroupProtos.GroupInfo.newBuilder().setName("").build());
                        }
                        else
                        {
                            infos.add(0, selectedGroup);
                        }
                        NetResponse rsp = new NetResponse();
                        rsp.setCode(1000);
                        rsp.data = infos;
                        callback.onSuccess(rsp);
                        addRequested = false;
                    }
                    else
                    {
                        // Only this branch can make requestData return false, when the group-list
                        // request is not sent.
                        requested = GroupRequests.requestGroupList(GroupProtos.GroupListType.XXBBSGroupListType_SB, uin, new NetCallback()
                        {
                            @Override
                            public void onSuccess(NetResponse rsp)
                            {
                                if (rsp != null && rsp.data != null)
                                {
                                    GroupResponse response = (GroupResponse) rsp.data;
                                    if (response.getResult() == 0)
                                    {
                                        GroupPage list = response.getGroupPage();
                                        ArrayList<GroupProtos.GroupInfo> groupInfos = new ArrayList<GroupProtos.GroupInfo>();
                                        groupInfos.addAll(list.getGroupsList());
                                        // The empty-name cell is added only to a non-empty own
                                        // list; another user's list gets none, and an empty list
                                        // stays empty so the no-data panel appears.
                                        if (groupInfos.size() != 0 && targetUin == -1)
                                        {
                                            //末尾追加空名称的占位项
                                            groupInfos.add(GroupProtos.GroupInfo.newBuilder().setName("").build());
                                        }

                                        rsp.data = groupInfos;
                                        callback.onSuccess(rsp);
                                    }
                                    else
                                    {
                                        // A non-zero result fails the list load, but loading is
                                        // still hidden just below.
                                        callback.onFailure(rsp);
                                    }
                                    hideLoading();
                                }
                                else
                                {
                                    onFailure(rsp);
                                }
                            }

                            @Override
                            public void onFailure(NetResponse rsp)
                            {
                                hideLoading();
                                // The response may be null, so it is checked before logging and
                                // before the code check below.
                                if (rsp != null)
                                {
                                    Logger.log("MyGroupListActivity", rsp.toString());
                                }
                                callback.onFailure(rsp);
                                // The expiry check comes after the list callback has failed, so
                                // the list leaves its loading state before the dialog opens.
                                if (rsp != null && rsp.code == 1001)
                                {
                                    UserInfoManager.logout();
                                    CommonDialogs.showLoginExpiredDialog(getContext(), MyGroupListActivity.this, 3);
                                }
                            }
                        });
                    }
                    return requested;
                }

                @Override
                public boolean isRefreshEnabled()
                {
                    // Pull-to-refresh is on while load-more is off, so the list is always loaded
                    // as a single page.
                    return true;
                }

                @Override
                public boolean isLoadMoreEnabled()
                {

                    return false;
                }
            };
        }
    }
}
