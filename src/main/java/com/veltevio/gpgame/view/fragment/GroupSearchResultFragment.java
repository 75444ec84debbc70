/*
 * Shows group search results for search type 7 and lets the user join or leave a group from each
 * row. The fragment listens to three sources: row actions from GroupListItemHolder, ActionResult
 * events on EventBus, and user-state changes from UserCenterEngine, which rerun the last search. A
 * join or a confirmed exit goes through joinOrExitGroup, which sends a follow update and, on
 * success, writes the new relation into the matching GroupInfo in GroupResultAdapter. Clicks and
 * events whose item already shows the wanted state only rewrite the row locally.
 */
package com.veltevio.gpgame.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.model.group.GroupResponse;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupMemberRequest;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupListItemHolder;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSearchResultFragment extends SearchResultFragmentBase implements
        UserCenterListener, GroupListItemHolder.GroupItemActionListener
{

    @Override
    public void onAttach(Context context)
    {
        // Both registrations happen on each attach and are undone in onDetach, so the event bus
        // and the user-center engine hold this fragment only while it is attached.
        super.onAttach(context);

        EventBus.getDefault().register(this);
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        EventBus.getDefault().unregister(this);
        UserCenterEngine.getInstance().removeListener(this);
    }

    @Override
    protected void initAdapter()
    {
        // The inner adapter builds GroupListItemHolder rows that report their clicks back to this
        // fragment.
        adapter = new GroupResultAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<Object> data)
    {
        if (data != null)
        {
            ((GroupResultAdapter) adapter).setItems(data);
            adapter.notifyDataSetChanged();
            // Setting the same adapter again makes the list rebuild its rows from the new items.
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
        }
    }

    /**
     * 加入数据
     */
    @Override
    protected void appendData(ArrayList<Object> data)
    {
        if (data != null)
        {
            ((GroupResultAdapter) adapter).addItems(data);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }
    }


    @Override
    protected void setupNoDataWording()
    {
        stateLayout.setNoDataWording(R.string.gp_game_search_result_group_no_data_tip);
    }

    @Override
    protected int getSearchType()
    {
        // Type 7 is not among the types whose responses set nextIndex in the base class, so
        // load-more pages start at the current item count.
        return 7;
    }

    @Override
    protected void onDataLoaded(ProtoResult result)
    {
        Logger.log("GPSearchResultGroupFragment", "group requestDatas result : " + result
                .toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((GroupResponse) result.data).getGroupPage().getGroupsList());
        Logger.log("GPSearchResultGroupFragment", "group requestDatas result datas size: " + datas
                .size());
        // An empty first page keeps the old rows and shows the no-data state with the wording from
        // setupNoDataWording.
        if (datas.size() <= 0)
        {
            stateLayout.showNoData();
        }
        else
        {
            // The base class asks for 15 groups per page, so fewer means the last page.
            if (datas.size() < 15)
            {
                pullView.finishLoadMore();
                pullView.setNoMoreData();
            }

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    setData(datas);
                }
            });
        }
    }

    @Override
    protected void onLoadMoreSuccess(ProtoResult result)
    {
        Logger.log("GPSearchResultGroupFragment", "group loadMoreSuccess result : " + result
                .toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((GroupResponse) result.data).getGroupPage().getGroupsList());
        Logger.log("GPSearchResultGroupFragment", "group loadMoreSuccess result datas size: " + datas
                .size());
        // The base loadMore has already called finishLoadMore, so only the end-of-data flag is set
        // here.
        if (datas.size() < 15)
        {
            pullView.setNoMoreData();
        }

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                appendData(datas);
                if (adapter != null && recyclerView != null)
                {
                    // Rebinds the row just before the appended page; e.g. 12 + 3 items give 15 - 3
                    // - 1 = 11. getItem returns null for an out-of-range index, and the holder
                    // lookup yields null for a row that is not laid out; either null skips the
                    // bind.
                    int recBeginIdx = adapter.getItemCount() - datas.size() - 1;
                    GroupInfo group = ((GroupResultAdapter) adapter).getItem(recBeginIdx);
                    GroupListItemHolder viewHolder = (GroupListItemHolder)
                            recyclerView.findViewHolderForAdapterPosition(recBeginIdx);
                    if (group != null && viewHolder != null)
                    {
                        viewHolder.bindData(group, true);
                    }
                }
            }
        });
    }


    /**
     * Called by UserCenterEngine. States 1 and 2 rerun the search with the stored keyword, and a
     * blank or all-space keyword is skipped, so the state layout is left alone.
     */
    @Override
    public void onStateChanged(int state)
    {
        // 用户状态变化后重新搜索
        if (state == 1 || state == 2)
        {
            if (keyword != null && !keyword.trim().isEmpty())
            {
                search(keyword);
            }
        }
    }

    /**
     * Holds the loading dialog of the latest join or exit request. A new request replaces the
     * reference, so each callback dismisses whichever dialog is current.
     */
    private Dialog joinDialog;

    /**
     * Without a logged-in account, only a login prompt is shown and no request is sent. Otherwise
     * the follow update is sent for this single group id, and the dialog is dismissed on every
     * outcome: success, error, or a false return when the request could not be dispatched.
     */
    private void joinOrExitGroup(final GroupInfo group, final boolean join)
    {
        if (!UserInfoManager.getCurrentAccount().isLogined())
        {
            CommonDialogs.showCommentLoginDialog(getActivity(), getActivity().getResources()
                    .getString(R.string.gp_game_group_login_join_tip));
        }
        else
        {
            // 弹出提示框
            joinDialog = CommonDialogs.createDefaultLoadingDialog(getActivity());

            // 发送请求
            boolean result = GroupMemberRequest.sendFollowUpdate(join, new int[]{group
                    .getGroupId()}, new RequestCallback()
            {
                @Override
                public void onSuccess(ProtoResult result)
                {
                    if (joinDialog != null)
                    {
                        joinDialog.dismiss();
                    }

                    GroupResultAdapter adapter = (GroupResultAdapter) GroupSearchResultFragment
                            .this.adapter;
                    if (result != null && result.data != null)
                    {
                        // The loop has no break, so when the same group id appears more than once,
                        // the last matching row is the one updated.
                        int updateIdx = -1;
                        // 更新小组信息
                        for (int i = 0; i < adapter.getItemCount(); i++)
                        {
                            if (adapter.getItem(i) != null && adapter.getItem(i).getGroupId() ==
                                    group.getGroupId())
                            {
                                updateIdx = i;
                            }
                        }

                        if (updateIdx >= 0)
                        {
                            // The relation comes from the request's own direction, 1 for a join
                            // and 0 for an exit, written onto a copy of the group passed in.
                            // setItem already notifies the adapter, so the next line redraws a
                            // second time.
                            adapter.setItem(updateIdx, GroupInfo.newBuilder(group).setRelation((join ? 1
                                    : 0)).build());
                            adapter.notifyDataSetChanged();
                        }

                        if (join)
                        {
                            ToastUtils.show(getContext(), R.string.gp_game_group_list_item_add_success);
                        }
                        else
                        {
                            ToastUtils.show(getContext(), "已退出小组");
                        }
                    }
                    else
                    {
                        onError(result);
                    }
                }

                @Override
                public void onError(ProtoResult result)
                {
                    if (joinDialog != null)
                    {
                        joinDialog.dismiss();
                    }

                    // Error code 1001 takes the branch that clears the stored login state and
                    // shows the login-expired dialog; every other error shows the no-network
                    // toast.
                    if (result.errorCode == 1001)
                    {
                        UserInfoManager.clearLoginState();
                        CommonDialogs.showLoginExpiredDialog(getActivity(), null, -1);
                    }
                    else
                    {
                        ToastUtils.show(getString(R.string.gp_game_no_net));
                    }
                }
            });

            // false means the request was not dispatched, so no callback will close the dialog and
            // it is dismissed here.
            if (!result)
            {
                if (joinDialog != null)
                {
                    joinDialog.dismiss();
                }
                ToastUtils.show(getContext(), R.string.gp_game_no_net);
            }
            // else do nothing
        }
    }

    /**
     * A row whose relation is 0 sends a real join request. Any other relation, as in a JOIN_GROUP
     * event carrying a group already marked joined, only sets relation 1 on the first row with the
     * same id and refreshes that row.
     */
    @Override
    public void onJoinClick(GroupInfo item)
    {
        GroupResultAdapter adapter = (GroupResultAdapter) this.adapter;
        if (item.getRelation() == 0)
        {
            joinOrExitGroup(item, true);
        }
        else
        {
            // 设置为加入小组类型
            int updateIdx = -1;
            for (int i = 0; i < adapter.getItemCount(); i++)
            {
                if (adapter.getItem(i).getGroupId() == item.getGroupId())
                {
                    GroupInfo update = GroupInfo.newBuilder(adapter.getItem(i)).setRelation(1).build();
                    adapter.setItem(i, update);
                    updateIdx = i;
                    break;
                }
            }

            if (updateIdx >= 0)
            {
                adapter.notifyItemChanged(updateIdx);
            }
        }
    }

    /**
     * The mirror of onJoinClick. A relation other than 1 only sets the first matching row to 0. A
     * joined group first asks for confirmation, and the exit request is sent only from the
     * positive button.
     */
    @Override
    public void onQuitClick(final GroupInfo item)
    {
        GroupResultAdapter adapter = (GroupResultAdapter) this.adapter;
        if (item.getRelation() != 1)
        {
            // 设置为未加入小组类型
            int updateIdx = -1;
            for (int i = 0; i < adapter.getItemCount(); i++)
            {
                if (adapter.getItem(i).getGroupId() == item.getGroupId())
                {
                    GroupInfo update = GroupInfo.newBuilder(adapter.getItem(i)).setRelation(0).build();
                    adapter.setItem(i, update);
                    updateIdx = i;
                    break;
                }
            }

            if (updateIdx >= 0)
            {
                adapter.notifyItemChanged(updateIdx);
            }
        }
        else
        {
            // 弹出判断提示框
            DialogConfig config = new DialogConfig()
                    .setContent(getResources().getString(R.string
                            .gp_game_group_main_exit_tip))
                    .setListener(new DialogConfig.ActionListener()
                    {
                        @Override
                        public void onPositiveClick(Dialog dialog, Context context)
                        {
                            dialog.dismiss();
                            joinOrExitGroup(item, false);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, Context context)
                        {
                            dialog.dismiss();
                        }
                    });
            // 显示对话框
            CommonDialogs.showCommonDialog(getActivity(), config);
        }
    }

    @Override
    public void onItemClick(GroupInfo item)
    {
        GroupViewJumper.openGroupDetail(item.getGroupId(), false);
    }


    /**
     * Delivered on the main thread. JOIN_GROUP and EXIT_GROUP results go through the same paths as
     * the row buttons, so a group already in the wanted state is only updated locally; any other
     * action type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupJoinOrExit(ActionResult<GroupInfo> result)
    {
        if (result.getAction() == ActionResult.ActionType.JOIN_GROUP)
        {
            onJoinClick(result.getValue());
        }
        else if (result.getAction() == ActionResult.ActionType.EXIT_GROUP)
        {
            onQuitClick(result.getValue());
        }
    }

    /**
     * Inner, non-static adapter: it reaches the fragment's activity, recyclerView and listener
     * when creating holders. Items are stored as GroupInfo, and every row uses one view type.
     */
    class GroupResultAdapter extends RecyclerView.Adapter
    {
        private ArrayList<GroupInfo> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // 进行ViewHolder绑定
            bindItemViewHolder((GroupListItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createItemViewHolder(parent, viewType);
        }

        public GroupListItemHolder createItemViewHolder(ViewGroup parent, int viewType)
        {
            // 初始化ViewHolder
            return new GroupListItemHolder(LayoutInflater.from
                    (getActivity()).inflate(R.layout.gp_game_group_list_item, parent, false),
                    recyclerView, GroupSearchResultFragment.this);
        }

        public void bindItemViewHolder(GroupListItemHolder holder, int position)
        {
            // 进行ViewHolder绑定
            holder.bindData(items.get(position));
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        /**
         * Replaces all items. Each element is cast to GroupInfo, so any other type throws
         * ClassCastException and leaves the list holding only the elements copied before it.
         */
        public void setItems(List<Object> items)
        {
            this.items.clear();

            for (Object item : items)
            {
                this.items.add((GroupInfo) item);
            }
        }

        /**
         * Appends without clearing; the same cast rule as in setItems applies.
         */
        public void addItems(List<Object> items)
        {
            for (Object item : items)
            {
                this.items.add((GroupInfo) item);
            }
        }

        /**
         * Returns null instead of throwing for an index outside 0 to size-1, e.g. index 5 on a
         * five-item list.
         */
        public GroupInfo getItem(int idx)
        {
            if (idx >= 0 && idx < items.size())
            {
                return items.get(idx);
            }
            return null;
        }

        /**
         * Out-of-range indexes and null items are ignored without notice. A valid write notifies
         * the whole list, not just the one row.
         */
        public void setItem(int idx, GroupInfo item)
        {
            if (idx >= 0 && idx < getItemCount() && item != null)
            {
                items.set(idx, item);

                notifyDataSetChanged();
            }
        }
    }
}
