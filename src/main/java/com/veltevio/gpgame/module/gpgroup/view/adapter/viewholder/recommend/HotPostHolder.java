/*
 * Shows one hot post in the recommendation list: a cover picture, the author's nickname, the
 * formatted creation time and the title. It opens the post when the row is tapped. bindData stores
 * the row item and its post, and onClickRootView later reads that stored post's ids, so binding
 * must happen before any click.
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
import com.veltevio.gpgame.module.gpgroup.view.component.GPVideoImageView;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.RichTextView;
import com.xxlib.utils.FormatUtil;
import com.xxlib.utils.StringUtils;

/**
 * 热议贴ViewHolder
 */
public class HotPostHolder extends RecyclerView.ViewHolder {

    private Context context;

    @Bind(R.id.gp_game_group_recommend_iv_image) GPVideoImageView mIvImage;
    @Bind(R.id.gp_game_group_recommend_tv_nick_name) TextView mTvNickName;
    @Bind(R.id.gp_game_group_recommend_tv_time) TextView mTvTime;
    @Bind(R.id.gp_game_group_recommend_tv_title) RichTextView mTvTitle;

    private RecommendAdapter.VideoItem data;

    /**
     * Same object as data.video, kept so the click handler can read the post's ids.
     */
    private GroupProtos.GroupPost post;

    public HotPostHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindData(RecommendAdapter.VideoItem data) {
        this.data = data;
        post = this.data.video;
        // Clears any drawable left from the post this recycled holder showed before, so a post
        // with neither a video nor images shows only the default background.
        mIvImage.setImageDrawable(null);
        mIvImage.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());

        // 如果帖子有视频，则显示视频封面
        if(!StringUtils.isEmpty(post.getVideo().getDetail().getUrl())) {
            mIvImage.setVideoImage(post.getVideo());
        } else if(post.getImageCount() > 0) {
            mIvImage.setImage(post.getImage(0).getUrl());
        }

        // The raw create time is passed straight to FormatUtil.formatTime, which produces the
        // displayed text.
        mTvTime.setText(FormatUtil.formatTime(post.getCreateTime()));
        mTvTitle.setText(post.getTitle());
        // The nickname is read from the post's role info, the same source the video row uses for
        // its author.
        mTvNickName.setText(post.getRoleInfo().getNickName());
    }

    @OnClick(R.id.gp_game_group_recommend_hot_post_root)
    public void onClickRootView() {
        // Opens the post by its ids. The group id is taken from the post itself. Event 5409 is then reported with the title and the row
        // position.
        GroupViewJumper.openPostDetail(new GroupViewJumper.JumpParams()
                .setInitById(true)
                .setGroupFid(post.getGroup().getGroupId())
                .setPostId(post.getPostId()));
        DataReportUtil.reportKeyValues(5409, "title", post.getTitle(), "pos", data.position);
    }
}
