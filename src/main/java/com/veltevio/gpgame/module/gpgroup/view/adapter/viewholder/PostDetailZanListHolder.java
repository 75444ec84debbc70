/*
 * Shows the like row of a post detail screen: up to eight liker avatars, a like icon that follows
 * the post's zan state, and a more icon when there are at least nine likers. bindData copies the
 * liker list into zanUsers, which the click handlers read. addSelfZan and removeSelfZan edit that
 * list and the post's zan state locally and then rebind. Tapping an avatar opens that user's home
 * page, and tapping more opens the full like list for the post.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.utils.PostUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情
 */

public class PostDetailZanListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    /**
     * The eight avatar slots in fixed order; bindData indexes all eight, so the layout must
     * contain every one of these ids.
     */
    private ArrayList<VIPHeadView> avatars;
    private ArrayList<GroupProtos.CommentItem> zanUsers;
    private Context context;
    private View rootView;
    private GroupProtos.GroupPost post;
    @Bind(R.id.gp_game_group_post_detail_zan_icon)
    ImageView mIconZan;
    @Bind(R.id.gp_game_group_post_detail_icon_more)
    View mIconMore;


    public PostDetailZanListHolder(View view, GroupProtos.GroupPost post) {
        super(view);
        ButterKnife.bind(this, view);
        avatars = new ArrayList<>();
        zanUsers = new ArrayList<>();
        rootView = view;
        context = view.getContext();
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon1));
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon2));
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon3));
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon4));
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon5));
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon6));
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon7));
        avatars.add((VIPHeadView) view.findViewById(R.id.gp_game_group_post_detail_zan_icon8));

        this.post = post;
    }

    public void bindData(List<GroupProtos.CommentItem> _zanUsers, GroupProtos.GroupPost post) {
        this.post = post;
        zanUsers.clear();
        zanUsers.addAll(_zanUsers);

        // Unused slots are set INVISIBLE rather than GONE, so they keep their space. Each shown
        // avatar is tagged with its index for onClick.
        for (int i = 0; i < 8; i++) {
            if (i < _zanUsers.size()) {
                avatars.get(i).setRoleInfo(_zanUsers.get(i).getRoleInfo());
                avatars.get(i).setVisibility(View.VISIBLE);
                avatars.get(i).setOnClickListener(this);
                avatars.get(i).setTag(R.id.image_tag_key, i);
            } else {
                avatars.get(i).setVisibility(View.INVISIBLE);
            }
        }

        if (post.getZanState() != 0) {
            mIconZan.setImageDrawable(mIconZan.getResources().getDrawable(R.drawable.gp_game_group_icon_zan_confirm_selected));
        } else {
            mIconZan.setImageDrawable(mIconZan.getResources().getDrawable(R.drawable.gp_game_group_icon_zan_cancel_selected));
        }

        // The more icon appears only from nine likers, one more than the slots can show.
        if (_zanUsers.size() >= 9) {
            mIconMore.setVisibility(View.VISIBLE);
        } else {
            mIconMore.setVisibility(View.INVISIBLE);
        }

    }

    // 添加自己点赞信息
    public void addSelfZan() {
        // Builds an item for the current user and puts it first; the post copy gets zan state 1 so
        // the icon switches.
        GroupProtos.CommentItem list = GroupProtos.CommentItem.newBuilder().setRoleInfo(PostUtils.currentUserInfo()).build();

        zanUsers.add(0, list);
        this.post = GroupProtos.GroupPost.newBuilder(post).setZanState(1).build();

        // A copy is passed because bindData clears zanUsers before addAll, and passing zanUsers
        // itself would empty it.
        bindData(new ArrayList<GroupProtos.CommentItem>(zanUsers), this.post);
    }

    public boolean removeSelfZan() {
        // Removes the last item whose uin matches the current user, if there is one, and sets the
        // zan state to 0 even when none is found. Returns whether any likers remain.
        int index = -1;
        for (int i = 0; i < zanUsers.size(); i++) {
            if (zanUsers.get(i).getRoleInfo().getUin() == UserInfoManager.getInstance().getUin())
                index = i;
        }
        if (index >= 0)
            zanUsers.remove(index);

        this.post = GroupProtos.GroupPost.newBuilder(post).setZanState(0).build();
        bindData(new ArrayList<GroupProtos.CommentItem>(zanUsers), this.post);

        return zanUsers.size() > 0;
    }

    @OnClick(R.id.gp_game_group_post_detail_icon_more)
    public void onClickMore() {
        ViewJumpManager.openPostZanList(context, post.getGroupInfo().getGroupId(), post.getPostId());
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.image_tag_key);

        // The position comes from the index tag set in bindData and is checked against the current
        // list size.
        if (tag != null && tag instanceof Integer) {

            int position = (int) tag;
            if (position < zanUsers.size()) {
                GroupProtos.CommentItem user = zanUsers.get(position);
                ViewJumpManager.openUserHome(context, user.getRoleInfo());
            }
        }
    }
}
