/*
 * Shows two video posts in one list row and opens a post when its half is tapped. bindPosts keeps
 * the list and fills each half through bindPostItem with the video cover, author avatar, nickname
 * and title. onClickPost1 and onClickPost2 read the kept list by position and pass that post to
 * GroupRequestDispatcher.openPost. bindPosts must run before any tap.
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
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.module.gpgroup.presentation.view.ActionSheet;
import com.veltevio.gpgame.module.gpgroup.presentation.view.GroupRequestDispatcher;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.RichTextView;

import java.util.ArrayList;

public class NewPostVideoHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_image1)
    GPImageView mIvImage1;
    @Bind(R.id.tv_title1)
    RichTextView mTvTitle1;
    @Bind(R.id.iv_header1)
    GPImageView mIvHeader1;
    @Bind(R.id.tv_nickname1)
    TextView mTvNickName1;
    @Bind(R.id.iv_image2)
    GPImageView mIvImage2;
    @Bind(R.id.tv_title2)
    RichTextView mTvTitle2;
    @Bind(R.id.iv_header2)
    GPImageView mIvHeader2;
    @Bind(R.id.tv_nickname2)
    TextView mTvNickName2;

    /**
     * Holds the list from the last bindPosts call. It is null before that, so a click handler run
     * first would fail.
     */
    private ArrayList mItems;

    private Context mContext;

    public NewPostVideoHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Needs at least two GroupPost entries. Index 0 goes to the first half and index 1 to the
     * second, and extra entries are ignored.
     */
    public void bindPosts(ArrayList items) {
        mItems = items;
        GroupPost post1 = (GroupPost) items.get(0);
        bindPostItem(post1, mIvImage1, mIvHeader1, mTvNickName1, mTvTitle1);

        GroupPost post2 = (GroupPost) items.get(1);
        bindPostItem(post2, mIvImage2, mIvHeader2, mTvNickName2, mTvTitle2);
    }

    private void bindPostItem(GroupPost item, GPImageView image, GPImageView header, TextView nickName, RichTextView title) {
        // The cover is read through the post's content and then its video, so every post passed
        // here has to carry video content.
        image.setImage(item.getContent().getVideo().getCoverUrl());
        header.setImage(item.getAuthor().getAvatarUrl(), R.drawable.default_circle_icon);
        nickName.setText(item.getAuthor().getNickName());
        title.setText(item.getTitle());
    }

    @OnClick(R.id.root_post1)
    public void onClickPost1() {
        GroupRequestDispatcher.openPost(new ActionSheet().setFlag(false).setPost((GroupPost) mItems.get(0)));
    }

    @OnClick(R.id.root_post2)
    public void onClickPost2() {
        GroupRequestDispatcher.openPost(new ActionSheet().setFlag(false).setPost((GroupPost) mItems.get(1)));
    }
}
