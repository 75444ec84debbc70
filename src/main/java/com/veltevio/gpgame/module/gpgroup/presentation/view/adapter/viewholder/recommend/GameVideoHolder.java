/*
 * Shows two videos side by side in one list row. The constructor binds the four views through
 * ButterKnife. bindVideos then fills the first image and title from the list's first VideoItem,
 * and the second pair from its second.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.VideoItem;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;

public class GameVideoHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_image1)
    GPImageView mIvImage1;
    @Bind(R.id.tv_title1)
    TextView    mTvTitle1;
    @Bind(R.id.iv_image2)
    GPImageView mIvImage2;
    @Bind(R.id.tv_title2)
    TextView    mTvTitle2;

    private Context mContext;

    public GameVideoHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Expects at least two entries, each a VideoItem. Fewer entries throw
     * IndexOutOfBoundsException, and any other type throws ClassCastException. Entries past the
     * second are ignored.
     */
    public void bindVideos(ArrayList items) {
        mIvImage1.setImage(((VideoItem) items.get(0)).getImageUrl());
        mIvImage2.setImage(((VideoItem) items.get(1)).getImageUrl());
        mTvTitle1.setText(((VideoItem) items.get(0)).getTitle());
        mTvTitle2.setText(((VideoItem) items.get(1)).getTitle());
    }
}
