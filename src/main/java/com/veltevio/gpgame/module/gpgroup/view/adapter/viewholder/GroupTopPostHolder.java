/*
 * Binds a pinned post row that shows only the post's emoji-parsed title and always hides both of
 * its dividers. A tap on the row reports the post and its position to the listener given through
 * setListener, and is ignored while that listener is null.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.BbsProto;
import com.xxlib.utils.EmojiUtils;
import com.xxlib.utils.TextFormatter;

public class GroupTopPostHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.gp_game_group_top_post_divider)
    View mDivider;
    @Bind(R.id.gp_game_group_top_post_bottom_divider)
    View mBottomDivider;
    @Bind(R.id.gp_game_group_top_post_title)
    TextView mTvTitle;

    private Context context;
    private GroupDetailAdapter.DetailActionListener listener;
    private View itemView;

    public GroupTopPostHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    public void bindPost(final GroupProtos.GroupPost post, final int position, boolean haveTopicArea) {
        mTvTitle.setText(EmojiUtils.parseEmoji(context,
                TextFormatter.getInstance(context).format(post.getTitle())));
        // The click listener is rebuilt on each bind so it captures this bind's post and position
        // instead of holding them in fields.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPostClick(post, position);
                }
            }
        });

        // Both dividers are hidden on every bind, so a recycled row never shows them.
        mDivider.setVisibility(View.GONE);
        mBottomDivider.setVisibility(View.GONE);
    }

    public void setListener(GroupDetailAdapter.DetailActionListener listener) {
        this.listener = listener;
    }
}
