/*
 * A share pop-up that sends a post into a group chat. The three overrides share subBinding:
 * createContentView inflates the post card into it, bindShareData fills that card from a
 * PostShareParam and hides parts that have no data, and buildGroupMessage packs the param plus the
 * user's extra text into a post-type group message with a custom share-post attachment.
 * bindShareData reads subBinding, so createContentView has to run first.
 */
package com.ll.llgame.module.chat.view.pop_up;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.GPXX.Proto.ChatBase;
import com.bumptech.glide.Glide;
import com.veltevio.chat_lib.model.ChatMessageBuilder;
import com.veltevio.chat_lib.model.attachment.CustomSharePostAttachment;
import com.veltevio.chat_lib.module.main.model.GroupMessageData;
import com.ll.llgame.databinding.ViewPostShareCenterBinding;

import lib.framework.image.options.ImageOptions;
import lib.game.app.module.chat.model.GroupInfo;
import lib.game.app.module.chat.model.PostShareParam;
import lib.game.app.module.chat.model.SharePopUpParams;

public final class PostShareCenterPopUp extends ShareGroupChatCenterPopUp<PostShareParam> {

    /**
     * Null until createContentView runs; bindShareData dereferences it.
     */
    public ViewPostShareCenterBinding subBinding;

    public PostShareCenterPopUp(@NonNull Context context, @NonNull SharePopUpParams params) {
        super(context, params);
    }

    /**
     * @description: Create the content view of PostShareCenterPopUp
     * @param context Context of the content view
     * @return View
     */
    @NonNull
    @Override
    public View createContentView(@NonNull Context context) {
        // Inflated with no parent, so whoever receives the returned root decides where it is
        // placed.
        final ViewPostShareCenterBinding inflatedBinding = ViewPostShareCenterBinding.inflate(LayoutInflater.from(context), null, false);
        subBinding = inflatedBinding;
        final LinearLayout root = inflatedBinding.getRoot();
        return root;
    }

    @NonNull
    @Override
    public GroupMessageData buildGroupMessage(@NonNull GroupInfo groupInfo, @NonNull PostShareParam shareParam, @NonNull String extMessage) {

        // Copies each param field into the attachment; the post ID goes in through
        // setLocalSavePostId and is set again on the message with setPostId.
        CustomSharePostAttachment attachment = new CustomSharePostAttachment();
        attachment.setValueExtMsg(extMessage);
        attachment.setValuePostTag(shareParam.getPostTag());
        attachment.setValuePostTitle(shareParam.getPostTitle());
        attachment.setValuePostContent(shareParam.getPostContent());
        attachment.setValuePostPic(shareParam.getPostPic());
        attachment.setValuePostReplyCount(shareParam.getPostReplyCount());
        attachment.setValuePostUrl(shareParam.getPostUrl());
        attachment.setValueGameName(shareParam.getGameName());
        attachment.setValueGameIcon(shareParam.getGameIcon());
        attachment.setLocalSavePostId(shareParam.getPostId());
        attachment.setValuePostType(shareParam.getPostType());

        return ChatMessageBuilder.Companion.getInstance()
                .newBuilder()
                .setSessionId(groupInfo.getSessionId())
                .setMessageType(ChatBase.MsgType.MsgType_Post)
                .setContent(extMessage)
                .setPostId(shareParam.getPostId()).setCustomAttachment(attachment)
                .build();
    }

    /**
     * @description: bind the share data into the subBinding
     * @param data target data
     */
    @Override
    public void bindShareData(@NonNull PostShareParam data) {
        // TextUtils.isEmpty is true for null as well as empty, so a missing tag hides the label
        // rather than showing blank text.
        if (TextUtils.isEmpty(data.getPostTag())) {
            subBinding.tvSharePostLabel.setVisibility(View.GONE);
        } else {
            subBinding.tvSharePostLabel.setVisibility(View.VISIBLE);
            subBinding.tvSharePostLabel.setText(data.getPostTag());
        }
        // With no title the content is shown in the title view instead, so a post with only
        // content shows that text in both the title and content views.
        if (TextUtils.isEmpty(data.getPostTitle())) {
            subBinding.tvSharePostTitle.setText(data.getPostContent());
        } else {
            subBinding.tvSharePostTitle.setText(data.getPostTitle());
        }
        if (TextUtils.isEmpty(data.getPostContent())) {
            subBinding.tvSharePostContent.setVisibility(View.GONE);
        } else {
            subBinding.tvSharePostContent.setVisibility(View.VISIBLE);
            subBinding.tvSharePostContent.setText(data.getPostContent());
        }
        // With a picture, Glide loads it into the image view using the card's context; without
        // one, the wrapper root is hidden, not just the image.
        if (TextUtils.isEmpty(data.getPostPic())) {
            subBinding.ivSharePostImageRoot.setVisibility(View.GONE);
        } else {
            subBinding.ivSharePostImageRoot.setVisibility(View.VISIBLE);
            Glide.with(subBinding.getRoot().getContext()).load(data.getPostPic()).into(subBinding.ivSharePostImage);
        }
        // Runs after both visibilities above have been set by this call, so with no content and no
        // picture the whole content row collapses.
        if (subBinding.tvSharePostContent.getVisibility() == View.GONE
                && subBinding.ivSharePostImageRoot.getVisibility() == View.GONE) {
            subBinding.llContentRoot.setVisibility(View.GONE);
        }
        subBinding.sharePostGameName.setText(data.getGameName());
        // The game icon loads with the default image options rather than an explicit placeholder
        // drawable as the account pop-up uses.
        subBinding.sharePostGameIcon.loadImageWithOptions(data.getGameIcon(), ImageOptions.getDefault());
    }

    public final ViewPostShareCenterBinding getSubBinding() {
        return this.subBinding;
    }

    public final void setSubBinding(@NonNull ViewPostShareCenterBinding subBinding) {
        this.subBinding = subBinding;
    }
}
