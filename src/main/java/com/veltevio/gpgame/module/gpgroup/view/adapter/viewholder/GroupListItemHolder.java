/*
 * Fills a group list row from a GroupInfo and turns taps into listener callbacks. bindData sets
 * the icon, name, post and member counts, a badge chosen by tag type, and a join button styled by
 * join state. onClick reads the same stored groupInfo, so the join or quit action follows the
 * state from the last bind. The row and the join button share one click handler and are told apart
 * by view id.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;

/**
 * 群组列表holder
 */
public class GroupListItemHolder extends BaseItemHolder implements View.OnClickListener{

    private GPImageView iconView; // 头像
    private TextView nameView; // 群组名字
    private SuperscriptView tagView; // 标签
    private TextView postCountView; // 帖子数目
    private TextView memberCountView; // 成员数目
    private TextView joinButton;
    private GroupItemActionListener listener;

    private GroupProtos.GroupInfo groupInfo;


    /**
     * The layout must contain every id looked up below; a missing join button makes
     * setOnClickListener throw a NullPointerException.
     */
    public GroupListItemHolder(View itemView, RecyclerView recyclerView, GroupItemActionListener listener) {
        super(itemView, recyclerView);

        this.listener = listener;
        this.rootView = itemView;
        this.iconView = (GPImageView)itemView.findViewById(R.id.gp_game_group_list_item_group_icon);
        this.nameView = (TextView)itemView.findViewById(R.id.gp_game_group_list_item_title);
        this.tagView = (SuperscriptView)itemView.findViewById(R.id.gp_game_group_list_item_superview);
        this.memberCountView = (TextView)itemView.findViewById(R.id.gp_game_group_list_item_member_count);
        this.postCountView = (TextView)itemView.findViewById(R.id.gp_game_group_list_item_post_count);
        this.joinButton = (TextView)itemView.findViewById(R.id.gp_game_group_list_item_btn_join);
        this.joinButton.setOnClickListener(this);
        this.rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Object... contents) {
        // contents[0] is cast before any check, so it must be a GroupInfo or null; on null the
        // views keep the previous group while groupInfo becomes null.
        this.groupInfo = (GroupProtos.GroupInfo)contents[0];
        if(this.groupInfo == null)
            return;
        this.iconView.loadImage(this.groupInfo.getIconUrl(), R.drawable.gp_game_default_person_header);
        this.nameView.setText(this.groupInfo.getName());

        this.postCountView.setText(String.valueOf(groupInfo.getPostCount()));
        this.memberCountView.setText(String.valueOf(groupInfo.getMemberCount()));

        // Colour and visibility are reset on every bind because a recycled row may still carry the
        // previous row's badge state.
        this.tagView.setTextColor(tagView.getContext().getResources().getColor(android.R.color.white));
        this.tagView.setVisibility(View.VISIBLE);
        if(groupInfo.getTagType() == 1)//热门
        {
            this.tagView.setText(tagView.getContext().getString(R.string.gp_game_group_list_item_tag_hot));
            this.tagView.setBackgroundColor(tagView.getContext().getResources().getColor(R.color.gp_game_group_orange));
        }
        else if(groupInfo.getTagType() == 2)//新
        {
            this.tagView.setText(tagView.getContext().getString(R.string.gp_game_group_list_item_tag_new));
            this.tagView.setBackgroundColor(tagView.getContext().getResources().getColor(R.color.gp_game_group_post_best_icon_green));
        }
        else
        {
            // Any tag type other than 1 or 2, such as 0, hides the badge with INVISIBLE rather
            // than GONE, so it still takes its layout space.
            this.tagView.setVisibility(View.INVISIBLE);
        }

        //状态按钮
        if(this.groupInfo.getJoinState() == 0)
        {
            // Only join state 0 gets the orange join style; every other value counts as joined and
            // gets the grey style.
            this.joinButton.setText(R.string.gp_game_group_join);
            this.joinButton.setTextColor(joinButton.getResources().getColor(android.R.color.white));
            this.joinButton.setBackgroundDrawable(joinButton.getResources().getDrawable(R.drawable.gp_game_btn_orange_join));
        }
        else
        {
            this.joinButton.setText(R.string.gp_game_group_joined);
            this.joinButton.setTextColor(joinButton.getResources().getColor(R.color.sdk_fv_text_grey_second));
            this.joinButton.setBackgroundDrawable(joinButton.getResources().getDrawable(R.drawable.gp_game_btn_grey_joined));
        }
    }

    @Override
    public void onClick(View v) {
        //点击加入 或 退出
        if(v.getId() == this.joinButton.getId())
        {
            // Uses the joinState from the last bind, matching the label shown; any non-zero state,
            // not only 1, leads to onQuitClick.
            if(this.groupInfo.getJoinState() == 0)
            {
                this.listener.onJoinClick(this.groupInfo);
            }
            else
            {
                this.listener.onQuitClick(this.groupInfo);
            }
        }
        else
        {
            // Any click not on the join button, in practice the row itself, reports an item click
            // with the bound group.
            this.listener.onItemClick(this.groupInfo);
        }
    }

    /**
     * Implemented by the hosting list; each callback receives the GroupInfo bound to the row when
     * it was tapped.
     */
    public interface GroupItemActionListener
    {
        void onJoinClick(GroupProtos.GroupInfo group);
        void onQuitClick(GroupProtos.GroupInfo group);
        void onItemClick(GroupProtos.GroupInfo groupInfo);
    }
}
