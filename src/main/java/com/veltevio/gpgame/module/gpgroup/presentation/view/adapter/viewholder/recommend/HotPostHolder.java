/*
 * Fills one hot-post row from a GroupPost. It shows the post's first image if it has one, its
 * formatted creation time and its title. It also sets a divider whose left inset depends on
 * whether the row is first.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.RichTextView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.TimeUtils;

public class HotPostHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_image)
    GPImageView mIvImage;

    @Bind(R.id.tv_title)
    RichTextView mTvTitle;

    @Bind(R.id.tv_time)
    TextView mTvTime;

    @Bind(R.id.divider)
    View mDivider;

    private Context mContext;

    public HotPostHolder(View itemView) {

        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindPost(GroupPost post, boolean isFirst) {
        if (post.getImageCount() > 0) {
            mIvImage.setImage(post.getImage(0).getUrl());
        } else {
            // Holders are reused, so the drawable must be cleared. Otherwise a post with no images
            // would show the previous post's picture.
            mIvImage.setImageDrawable(null);
        }
        // Concatenating with "" makes the text a String whatever formatTime returns.
        mTvTime.setText("" + TimeUtils.formatTime(post.getCreateTime()));

        // The first row gets a margin of 0, so its divider starts at the left edge. Other rows get
        // 15 dp in pixels, truncated: 30 px at density 2.0, or 22 px at density 1.5.
        if (isFirst) {
            ((RelativeLayout.LayoutParams)mDivider.getLayoutParams()).leftMargin = 0;
        } else {
            ((RelativeLayout.LayoutParams)mDivider.getLayoutParams()).leftMargin = (int) (15 * ScreenUtils.getDensity());
        }

        mTvTitle.setText(post.getTitle());
    }

}
