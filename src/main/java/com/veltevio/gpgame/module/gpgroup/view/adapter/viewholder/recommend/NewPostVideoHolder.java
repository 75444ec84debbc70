/*
 * Shows two video posts side by side, each with a video cover, a bordered author avatar, a
 * nickname and a title. Tapping either one opens that post's detail screen. bindData stores the
 * row and its post list and fills both slots through bindPost. The click handlers read entries 0
 * and 1 of the stored list, so bindData must run first and the list needs at least two entries;
 * any extra entries are not shown. Each click reports event 5405 with the post title and the row
 * position.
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
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendAdapter;
import com.veltevio.gpgame.module.gpgroup.view.component.GPVideoImageView;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.RichTextView;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 最新帖视频ViewHolder
 */
public class NewPostVideoHolder extends RecyclerView.ViewHolder {

    private Context context;

    @Bind(R.id.gp_game_group_recommend_iv_image_1) GPVideoImageView mIvImage1;
    @Bind(R.id.gp_game_group_recommend_iv_header_1)
    VIPHeadView mIvHeader1;
    @Bind(R.id.gp_game_group_recommend_tv_nick_name_1) TextView mTvNickName1;
    @Bind(R.id.gp_game_group_recommend_tv_title_1) RichTextView mTvTitle1;
    @Bind(R.id.gp_game_group_recommend_iv_image_2) GPVideoImageView mIvImage2;
    @Bind(R.id.gp_game_group_recommend_iv_header_2)
    VIPHeadView mIvHeader2;
    @Bind(R.id.gp_game_group_recommend_tv_nick_name_2) TextView mTvNickName2;
    @Bind(R.id.gp_game_group_recommend_tv_title_2) RichTextView mTvTitle2;

    private RecommendAdapter.PostVideoGroup data;

    /**
     * Same list object as data.videos, kept so the click handlers can look entries up by slot.
     */
    private ArrayList<GroupProtos.GroupPost> posts;

    public NewPostVideoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindData(RecommendAdapter.PostVideoGroup data) {
        this.data = data;
        posts = this.data.videos;

        // Slot 1 always shows entry 0 and slot 2 entry 1, matching the indexes used in
        // onClickPost1 and onClickPost2.
        bindPost(posts.get(0), mIvImage1, mIvHeader1, mTvNickName1, mTvTitle1);
        bindPost(posts.get(1), mIvImage2, mIvHeader2, mTvNickName2, mTvTitle2);
    }

    /**
     * Fills one slot. The cover always comes from the post's video, with no image fallback like
     * the one in the hot post row.
     */
    private void bindPost(GroupProtos.GroupPost post, GPVideoImageView ivImage, VIPHeadView ivHeader, TextView tvNickName, RichTextView tvTitle) {
        ivImage.setVideoImage(post.getVideo());
        ivHeader.setRoleInfo(post.getRoleInfo());
        // The border width is 1 dp converted to pixels and truncated: a density of 3.0 gives 3 px
        // and 1.5 gives 1 px. The border colour is white.
        ivHeader.setBorder((int) (1 * ScreenUtils.getDensity()),
                ivHeader.getResources().getColor(android.R.color.white));
        tvNickName.setText(post.getRoleInfo().getNickName());
        tvTitle.setText(post.getTitle());
    }

    @OnClick(R.id.gp_game_group_recommend_new_post_video_post_1)
    public void onClickPost1() {
        // The post is opened by its ids: the group id is taken from the post's own group and the
        // post id from the post itself.
        GroupViewJumper.openPostDetail(new GroupViewJumper.JumpParams()
                .setInitById(true)
                .setGroupFid(posts.get(0).getGroup().getGroupId())
                .setPostId(posts.get(0).getPostId()));
        DataReportUtil.reportKeyValues(5405, "title", posts.get(0).getTitle(), "pos", data.position);
    }

    @OnClick(R.id.gp_game_group_recommend_new_post_video_post_2)
    public void onClickPost2() {
        GroupViewJumper.openPostDetail(new GroupViewJumper.JumpParams()
                .setInitById(true)
                .setGroupFid(posts.get(1).getGroup().getGroupId())
                .setPostId(posts.get(1).getPostId()));
        DataReportUtil.reportKeyValues(5405, "title", posts.get(1).getTitle(), "pos", data.position);
    }
}
