/*
 * Binds one follower or followed-user row from a comment item's role info: avatar, nickname and
 * signature with fallback text, plus a follow button that receives the whole item. bindData stores
 * the role info as the row's tag. The shared click listener reads that tag back to open that
 * user's home page, so a click only works once bindData has run.
 */
package com.veltevio.gpgame.view.adapter;

import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.model.GroupProtos;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.activity.MyHomeActivity;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.bbsfollow.ImageFollowButton;

/**
 * 粉丝 关注 ViewHolder
 */

public class FollowOrFanViewHolder extends BaseItemHolder {

    private Context context;

    @Bind(R.id.iv_photo)
    VIPHeadView mIvPhoto;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.iv_follow_state)
    ImageFollowButton mIvFollowState;
    @Bind(R.id.tv_signature)
    TextView mTvSignature;

    public FollowOrFanViewHolder(View itemView, RecyclerView recyclerView) {
        super(itemView, recyclerView);
        // Kept from the item view so bindData can resolve the fallback nickname and signature
        // text.
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * params[0] must be a GroupProtos.CommentItem, or the cast throws. Each bind refreshes every
     * field, so a recycled row keeps nothing from its previous user.
     */
    @Override
    public void bindData(Object... params) {
        GroupProtos.CommentItem listDataItem = (GroupProtos.CommentItem) params[0];
        mIvPhoto.setRoleInfo(listDataItem.getRoleInfo());
        mTvName.setText(MyHomeActivity.getNickNameOrDefault(context, listDataItem.getRoleInfo().getNickName()));
        mTvSignature.setText(MyHomeActivity.getSignatureOrDefault(context, listDataItem.getRoleInfo().getSignature()));
        mIvFollowState.setFansInfo(listDataItem);
        itemView.setTag(listDataItem.getRoleInfo());
        itemView.setOnClickListener(itemClickListener);
    }

    /**
     * One listener instance serves every bind. It finds which user to open from the view's tag
     * rather than from a captured item, so a recycled row opens the user it currently shows.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserMessages.RoleInfo roleInfo = (UserMessages.RoleInfo) v.getTag();
            ViewJumpManager.openUserHome(v.getContext(), roleInfo);
        }
    };

}
