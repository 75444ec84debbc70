/*
 * Shows one pinned post as a single title line and swaps dividers so the last pinned row ends with
 * the bottom divider. Each setData call installs a new click listener that carries this holder,
 * the post and its position. The listener from setActionListener is kept in a package-visible
 * field.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.GroupActionListener;
import com.xxlib.utils.EmojiManager;
import com.xxlib.utils.EmojiSpanner;

/**
 * 贴吧置顶贴
 *
 */
public class GroupTopPostHolder extends RecyclerView.ViewHolder{
    @Bind(R.id.group_top_post_item_title)
    TextView mTvTitle;

    @Bind(R.id.group_post_item_divider)
    View mBottomDivider;

    @Bind(R.id.group_item_divider)
    View mDivider;

    private Context context;
    private View itemView;
    GroupActionListener adapter;

    public GroupTopPostHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // ButterKnife fills the fields from the passed view, so binding before the itemView
        // assignment is fine.
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    /**
     * Emoji codes in the title are converted and drawn as spans; when last is true only the bottom
     * divider shows, otherwise only the divider between items.
     */
    public void setData(GroupPost post, final int position, boolean last){
        mTvTitle.setText(EmojiSpanner.getDefaultSpannable(this.context, EmojiManager.getInstance(this.context).convertEmoji(post.getTitle())));
        itemView.setOnClickListener(new TopPostClickListener(this,post,position));
        if (last) {
            mBottomDivider.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.GONE);
        } else {
            mBottomDivider.setVisibility(View.GONE);
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setActionListener(GroupActionListener adapter){
        this.adapter = adapter;

    }
}
