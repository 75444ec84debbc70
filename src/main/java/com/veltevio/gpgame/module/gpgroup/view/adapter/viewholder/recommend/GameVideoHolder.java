/*
 * Shows two game video entries side by side in one recommendation row and opens the matching group
 * post list when either is tapped. The constructor binds the views once. bindData then stores the
 * row and its video list, and both click handlers read entries 0 and 1 of that stored list, so
 * bindData must run before any click can be handled. Each click also reports event 5407 with the
 * entry name and the row position.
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
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.RecommendAdapter;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;

/**
 * 游戏视频ViewHolder
 */
public class GameVideoHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view once, so the click handlers can start the post list screen.
     */
    private Context context;

    @Bind(R.id.gp_game_group_recommend_iv_image_1) GPImageView mIvImage1;
    @Bind(R.id.gp_game_group_recommend_tv_title_1) TextView mTvTitle1;
    @Bind(R.id.gp_game_group_recommend_iv_image_2) GPImageView mIvImage2;
    @Bind(R.id.gp_game_group_recommend_tv_title_2) TextView mTvTitle2;

    private RecommendAdapter.GameVideoGroup data;

    /**
     * Same list object as data.gameVideos, kept so the click handlers can look entries up by slot.
     */
    private ArrayList<BbsProto.GameVideoInfo> items;

    public GameVideoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindData(RecommendAdapter.GameVideoGroup data) {
        this.data = data;
        items = this.data.gameVideos;

        // The default placeholder background is set under both images before the new URLs are
        // applied.
        mIvImage1.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
        mIvImage2.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
        // Only indexes 0 and 1 are read, so a list with fewer than two entries throws
        // IndexOutOfBoundsException here, and any entries past the second are never shown.
        mIvImage1.setImage(items.get(0).getIconUrl());
        mIvImage2.setImage(items.get(1).getIconUrl());

        mTvTitle1.setText(items.get(0).getName());
        mTvTitle2.setText(items.get(1).getName());
    }

    /**
     * Opens the post list of the first entry's group, then reports that entry's name with
     * data.position.
     */
    @OnClick(R.id.gp_game_group_recommend_gamevideo_post_1)
    public void onClickRecommendPost1() {
        GroupViewJumper.openGroupPostList(context, items.get(0).getGroupId());
        DataReportUtil.reportKeyValues(5407, "name", items.get(0).getName(), "pos", data.position);
    }

    @OnClick(R.id.gp_game_group_recommend_gamevideo_post_2)
    public void onClickRecommendPost2() {
        GroupViewJumper.openGroupPostList(context, items.get(1).getGroupId());
        DataReportUtil.reportKeyValues(5407, "name", items.get(1).getName(), "pos", data.position);
    }
}
