/*
 * Shows three recommended groups in one list row and opens a group when its slot is tapped.
 * bindGroups stores the list and fills each slot's icon, name and member count through
 * bindGroupItem. The three click handlers later read that stored list by position to get the group
 * id passed to GroupRequestDispatcher.openGroup. bindGroups therefore has to run before any slot
 * can be tapped.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.module.gpgroup.presentation.view.ActionSheet;
import com.veltevio.gpgame.module.gpgroup.presentation.view.GroupRequestDispatcher;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;

public class GroupRecommentHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_icon1)
    GPImageView mIvIcon1;

    @Bind(R.id.tv_name1)
    TextView mTvName1;

    @Bind(R.id.tv_member_count1)
    TextView mTvMemberCount1;

    @Bind(R.id.btn_join1)
    TextView mBtnJoin1;

    @Bind(R.id.iv_icon2)
    GPImageView mIvIcon2;

    @Bind(R.id.tv_name2)
    TextView mTvName2;

    @Bind(R.id.tv_member_count2)
    TextView mTvMemberCount2;

    @Bind(R.id.btn_join2)
    TextView mBtnJoin2;

    @Bind(R.id.iv_icon3)
    GPImageView mIvIcon3;

    @Bind(R.id.tv_name3)
    TextView mTvName3;

    @Bind(R.id.tv_member_count3)
    TextView mTvMemberCount3;

    @Bind(R.id.btn_join3)
    TextView mBtnJoin3;


    /**
     * Holds the last list given to bindGroups, kept by reference. The click handlers index into
     * it, so it is null until the first bind.
     */
    private ArrayList mItems;

    private Context mContext;

    public GroupRecommentHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Needs at least three GroupInfo entries. With fewer, IndexOutOfBoundsException is thrown and
     * the later slots are not filled. Extra entries are ignored.
     */
    public void bindGroups(ArrayList items) {
        mItems = items;

        GroupInfo group1 = (GroupInfo) items.get(0);
        bindGroupItem(mIvIcon1, mTvName1, mTvMemberCount1, group1);

        GroupInfo group2 = (GroupInfo) items.get(1);
        bindGroupItem(mIvIcon2, mTvName2, mTvMemberCount2, group2);

        GroupInfo group3 = (GroupInfo) items.get(2);
        bindGroupItem(mIvIcon3, mTvName3, mTvMemberCount3, group3);
    }

    private void bindGroupItem(GPImageView icon, TextView name, TextView memberCount, GroupInfo group) {
        icon.setImage(group.getIconUrl(), R.drawable.default_bg_corners);
        name.setText(group.getName());
        // The count is appended straight after the label string with no separator added, so a
        // count of 120 shows as the label text followed directly by 120.
        memberCount.setText(mContext.getResources().getString(R.string.group_member_count) + group.getMemberCount());
    }

    @OnClick(R.id.root_group1)
    public void onClickGroupRoot1() {
        // Slot 1 reads index 0, slot 2 reads index 1 and slot 3 reads index 2, matching the order
        // in which bindGroups filled them.
        GroupRequestDispatcher.openGroup(new ActionSheet().setGroupId(((GroupInfo)mItems.get(0)).getGroupId()));
    }

    @OnClick(R.id.root_group2)
    public void onClickGroupRoot2() {
        GroupRequestDispatcher.openGroup(new ActionSheet().setGroupId(((GroupInfo)mItems.get(1)).getGroupId()));
    }

    @OnClick(R.id.root_group3)
    public void onClickGroupRoot3() {
        GroupRequestDispatcher.openGroup(new ActionSheet().setGroupId(((GroupInfo)mItems.get(2)).getGroupId()));
    }

}
