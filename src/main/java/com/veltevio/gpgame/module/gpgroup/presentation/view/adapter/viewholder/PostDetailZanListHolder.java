/*
 * Shows who liked a post as up to eight avatars, a like icon that reflects the post's zan state,
 * and a more button once nine or more likes are held. bindZanList copies the given list into
 * zanItems and redraws. addSelfZan and removeSelfZan change zanItems for the current user, rebuild
 * the post with the new zan state, and redraw through bindZanList. Avatar clicks reach onClick,
 * which reads the index stored in the avatar's tag to open that user's home.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.UserMessages.RoleInfo;
import com.veltevio.gpgame.model.GroupProtos.CommentItem;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.List;

public class PostDetailZanListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Eight avatar views in layout order. The loop bound of 8 in bindZanList relies on this count.
     */
    private ArrayList avatarViews;
    /**
     * The holder's own copy of the like list. Tag indices and the self-like edits refer to it.
     */
    private ArrayList<CommentItem> zanItems;
    @Bind(R.id.post_detail_zan_item_iv_zan) ImageView mIconZan;
    @Bind(R.id.post_detail_zan_item_iv_more) View mIconMore;
    private Context context;
    private View itemView;
    private GroupPost post;

    public PostDetailZanListHolder(View itemView, GroupPost post){
        super(itemView);
        // Binds the annotated fields first. The avatar views are looked up by hand afterwards.
        ButterKnife.bind(this, itemView);
        avatarViews = new ArrayList();
        zanItems = new ArrayList();
        this.itemView = itemView;
        context = itemView.getContext();
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_1));
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_2));
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_3));
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_4));
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_5));
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_6));
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_7));
        avatarViews.add((GPImageView) itemView.findViewById(R.id.post_detail_zan_item_iv_avatar_8));
        this.post = post;
    }

    /**
     * Only the first eight entries get avatars. Unused slots become INVISIBLE rather than GONE, so
     * they keep their space in the row.
     */
    public void bindZanList(List<CommentItem> zanList, GroupPost post){
        this.post = post;

        // Clearing before addAll is why callers pass a copy of zanItems: passing the list itself
        // would empty it before it was copied.
        zanItems.clear();
        zanItems.addAll(zanList);
        for(int i = 0; i < 8; i++){
            if(i < zanList.size()){
                ((GPImageView)(avatarViews.get(i))).setImage(zanList.get(i).getUser().getHeadImgUrl(), R.drawable
                        .sns_default_header_icon);
                ((GPImageView)(avatarViews.get(i))).setVisibility(View.VISIBLE);
                ((GPImageView)(avatarViews.get(i))).setOnClickListener(this);
                ((GPImageView)(avatarViews.get(i))).setTag(R.id.list_item_tag_id, i);
            }else{
                ((GPImageView)(avatarViews.get(i))).setVisibility(View.INVISIBLE);
            }
        }

        // Any nonzero zan state shows the active icon.
        if(post.getZanState() != 0){
            mIconZan.setImageDrawable(mIconZan.getResources().getDrawable(R.drawable
                    .sns_zan_active));
        }else{
            mIconZan.setImageDrawable(mIconZan.getResources().getDrawable(R.drawable
                    .sns_zan));
        }

        // Nine or more likes means at least one is not shown among the eight avatars. For example,
        // 9 likes shows 8 avatars plus the more button.
        if(zanItems.size() >= 9){
            mIconMore.setVisibility(View.VISIBLE);
        }else{
            mIconMore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds an entry from the current user's uin (narrowed to int), avatar and duty, with no
     * nickname. Inserting at index 0 makes it the first avatar. No existing entry is checked for,
     * so two calls add two entries.
     */
    public void addSelfZan(){
        //点赞: 更新点赞列表，并更新POST的数据
        CommentItem myZan = CommentItem.newBuilder().setUser(RoleInfo.newBuilder()
                .setUin((int) UserInfoManager.getUserInfo().getUin())
                .setHeadImgUrl(UserInfoManager.getUserInfo().getHeadImgUrl())
                .setUserDuty(UserInfoManager.getUserInfo().getUserDuty())).build();
        zanItems.add(0, myZan);
        post =
                (GroupPost.newBuilder(post)).setZanState(1).build();
        // Passes a copy because bindZanList clears zanItems before copying from its argument.
        bindZanList(new ArrayList<CommentItem>(zanItems), post);
    }

    /**
     * Removes at most one entry, the last one whose uin matches the current user. The zan state is
     * reset to 0 even when no entry was found. Returns whether any likes remain.
     */
    public boolean removeSelfZan(){
        int itemIdx = -1;
        for (int i = 0; i < zanItems.size(); ++i) {
            if (zanItems.get(i).getUser().getUin() == UserInfoManager.getUserInfo().getUin()) {
                itemIdx = i;
            }
        }
        if(itemIdx >= 0){
            zanItems.remove(itemIdx);
        }

        post =
                (GroupPost.newBuilder(post)).setZanState(0).build();
        bindZanList(new ArrayList<CommentItem>(zanItems), post);
        return zanItems.size() > 0 ? true:false;
    }

    @OnClick(R.id.post_detail_zan_item_iv_more)
    public void onClickMore(){
        //TODO 点击"点赞"列表中的更多按钮
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.list_item_tag_id);
        // Views without an Integer tag are ignored.
        if (null == tag || !(tag instanceof Integer))
            return;
        int index = (Integer) tag;
        // The size check guards against a tag set by an earlier, longer list.
        if (index < zanItems.size()) {
            CommentItem item = zanItems.get(index);
            ViewJumpManager.openUserHome(context, item.getUser());
        }
    }
}
