/*
 * Fills a recommendation row of three groups, each with an icon, a name and a member count line,
 * and opens a group's detail screen when its tile is tapped. bindData stores the row and its group
 * list and hands each of the three slots to bindGroup. The three click handlers read the same
 * stored list by fixed index, so bindData must have run before a click. A list shorter than three
 * entries throws when bound, and entries past the third are never shown. Every click reports event
 * 5403 with the group name and the row position.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendAdapter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

/**
 * 推荐圈组ViewHolder
 */
public class GroupRecommentHolder extends RecyclerView.ViewHolder {

    /**
     * Used while binding to read the member label string from resources.
     */
    private Context context;

    @Bind(R.id.gp_game_group_recommend_group_iv_icon_1) GPImageView mIvIcon1;
    @Bind(R.id.gp_game_group_recommend_group_tv_name_1) TextView mTvName1;
    @Bind(R.id.gp_game_group_recommend_group_tv_member_count_1) TextView mTvMemberCount1;
    @Bind(R.id.gp_game_group_recommend_group_iv_icon_2) GPImageView mIvIcon2;
    @Bind(R.id.gp_game_group_recommend_group_tv_name_2) TextView mTvName2;
    @Bind(R.id.gp_game_group_recommend_group_tv_member_count_2) TextView mTvMemberCount2;
    @Bind(R.id.gp_game_group_recommend_group_iv_icon_3) GPImageView mIvIcon3;
    @Bind(R.id.gp_game_group_recommend_group_tv_name_3) TextView mTvName3;
    @Bind(R.id.gp_game_group_recommend_group_tv_member_count_3) TextView mTvMemberCount3;

    private RecommendAdapter.PostGroup data;

    /**
     * Same list object as data.posts, which in this row holds group entries; kept so the click
     * handlers can find the tapped group.
     */
    private ArrayList<GroupProtos.GroupInfo> groups;

    public GroupRecommentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindData(RecommendAdapter.PostGroup data) {
        this.data = data;
        groups = this.data.posts;
        // Slot n of the layout always shows groups.get(n - 1), matching the index used by the
        // click handler for the same tile.
        bindGroup(mIvIcon1, mTvName1, mTvMemberCount1, groups.get(0));
        bindGroup(mIvIcon2, mTvName2, mTvMemberCount2, groups.get(1));
        bindGroup(mIvIcon3, mTvName3, mTvMemberCount3, groups.get(2));
    }

    /**
     * Fills one tile; all three slots go through it so each renders the same way.
     */
    private void bindGroup(GPImageView ivIcon, TextView tvName, TextView tvMemberCount, GroupProtos.GroupInfo group) {
        ivIcon.loadImage(group.getIconUrl(), ImageOptions.getDefault());
        tvName.setText(group.getName());
        // The format joins the label and the count with no separator: a label L and a count of 120
        // give L immediately followed by 120, so any spacing has to come from the string resource
        // itself.
        tvMemberCount.setText(StringUtils.format("%s%d",
                context.getResources().getString(R.string.gp_game_grou_recommend_member),
                group.getMemberCount()));
    }

    /**
     * Opens the detail screen by group id alone; no context is passed, unlike the post list jump
     * in the video row.
     */
    @OnClick(R.id.gp_game_group_recommend_group_root_1)
    public void onClickGroupRoot1() {
        GroupViewJumper.openGroupDetail(new GroupViewJumper.JumpParams()
                .setGroupFid(groups.get(0).getGroupId()));
        // Reports the same group the user opened, identified by name, together with the row
        // position.
        DataReportUtil.reportKeyValues(5403, "group_name", groups.get(0).getName(), "pos", data.position);
    }

    @OnClick(R.id.gp_game_group_recommend_group_root_2)
    public void onClickGroupRoot2() {
        GroupViewJumper.openGroupDetail(new GroupViewJumper.JumpParams()
                .setGroupFid(groups.get(1).getGroupId()));
        DataReportUtil.reportKeyValues(5403, "group_name", groups.get(1).getName(), "pos", data.position);
    }

    @OnClick(R.id.gp_game_group_recommend_group_root_3)
    public void onClickGroupRoot3() {
        GroupViewJumper.openGroupDetail(new GroupViewJumper.JumpParams()
                .setGroupFid(groups.get(2).getGroupId()));
        DataReportUtil.reportKeyValues(5403, "group_name", groups.get(2).getName(), "pos", data.position);
    }
}
