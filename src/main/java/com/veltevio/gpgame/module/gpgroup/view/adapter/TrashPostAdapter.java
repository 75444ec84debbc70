/*
 * Keeps its own list of trash posts and binds each one to a row that shows a media icon, the
 * title, the content, the managing user's nickname, the formatted delete time and the delete
 * reason. The activity gives it the first page at construction and later appends pages, removes,
 * replaces or inserts posts, and each change is followed by the matching RecyclerView notify call
 * so that positions stay in step. Clicks on a row or its restore button are handled by the view
 * holder, which tags the clicked view with the row's post and forwards it to the one listener set
 * through setOnItemClickListener.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子回收站帖子列表适配器
 */
public class TrashPostAdapter extends RecyclerView.Adapter<TrashPostAdapter.TrashPostViewHolder> {
    private Context mContext;
    /**
     * A new ArrayList filled from the caller's list, so later changes to either list do not affect
     * the other.
     */
    private ArrayList<GroupPost> mPosts;
    private View.OnClickListener mItemClickListener;

    public TrashPostAdapter(Context mContext, List<GroupPost> posts) {
        this.mContext = mContext;
        mPosts = new ArrayList<GroupPost>(  );
        // posts must not be null, because addAll on null throws a NullPointerException.
        mPosts.addAll( posts );
    }

    @Override
    public TrashPostAdapter.TrashPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder( parent, viewType );
    }

    @Override
    public void onBindViewHolder(TrashPostAdapter.TrashPostViewHolder holder, int position) {
        bindPostViewHolder( holder, position );
    }

    public TrashPostViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        View convertView = LayoutInflater.from( mContext ).inflate( R.layout.gp_game_group_trash_post_item, parent, false );
        TrashPostViewHolder viewHolder = null;

        if ( convertView != null ) {
            viewHolder = new TrashPostViewHolder( convertView );
        }

        return viewHolder;
    }

    public void bindPostViewHolder(TrashPostViewHolder holder, int position) {
        if (holder != null) {
            GroupPost postInfo = mPosts.get(position);
            if (postInfo != null) {
                // The icon is chosen in order of precedence: a video post shows the video icon
                // even if it has pictures, a post with pictures shows the picture icon, and
                // otherwise no icon is shown. The content stays visible in every branch.
                if (postInfo.getVideo() != null && postInfo.hasVideo()) {
                    holder.mTrashPostTitleImg.setVisibility(View.VISIBLE);
                    holder.mTrashPostTitleImg.setImageResource(R.drawable.icon_my_post_video);
                    holder.mTrashPostContent.setVisibility(View.VISIBLE);
                } else if (postInfo.getPictureList() != null && postInfo.getPictureCount() > 0) {
                    holder.mTrashPostTitleImg.setVisibility(View.VISIBLE);
                    holder.mTrashPostTitleImg.setImageResource(R.drawable.icon_my_post_picture);
                    holder.mTrashPostContent.setVisibility(View.VISIBLE);
                } else {
                    holder.mTrashPostTitleImg.setVisibility(View.GONE);
                    holder.mTrashPostContent.setVisibility(View.VISIBLE);
                }

                holder.mTrashPostTitle.setText( postInfo.getTitle() );
                holder.mTrashPostContent.setText( postInfo.getContent() );
                holder.mTrashPostManagerName.setText( postInfo.getManager().getNickname() );
                // The formatted delete time and the reason are each placed into a format string
                // from resources.
                holder.mTrashPostDeleteTime.setText(StringUtils.format( mContext.getResources().getString( R.string.gp_game_group_trash_post_delete ), new Object[]{TimeUtils.formatTime(postInfo.getDeleteTime())}) );
                holder.mTrashPostReason.setText(StringUtils.format( mContext.getResources().getString( R.string.gp_game_group_trash_post_reason ), new Object[]{postInfo.getDeleteReason()}) );
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no list.
        return mPosts != null ? mPosts.size() : 0;
    }

    /**
     * The old size is used as the insert start. For example, 15 rows plus a page of 15 gives
     * notifyItemRangeInserted(15, 15). A null or empty page changes nothing.
     */
    public void addPosts(List<GroupPost> list) {
        if (list != null && list.size() > 0) {
            int count = mPosts.size();
            mPosts.addAll(list);
            notifyItemRangeInserted( count, list.size() );
        }
    }

    /**
     * Rows are matched by postId, so a different GroupPost instance from an event still removes the
     * row. The index is read before removal so the notify uses the old position. The loop breaks
     * at once because the list has just been changed under its iterator.
     */
    public void removePost(GroupPost postInfo) {
        if (postInfo != null) {
            for ( GroupPost post : mPosts ) {
                if ( post.getPostId() == postInfo.getPostId() ) {
                    int index = mPosts.indexOf( post );
                    mPosts.remove( post );
                    notifyItemRemoved( index );
                    break;
                }
            }
        }
    }

    /**
     * Used for ADD_POST events; the new post becomes row 0 and every other row moves down by one.
     */
    public void insertPostAtTop(GroupPost postInfo) {
        if (postInfo != null) {
            mPosts.add( 0, postInfo );
            notifyItemInserted( 0 );
        }
    }

    /**
     * Finds the row by postId and puts the new post at the same index, so the row stays in place
     * and is redrawn. If no row matches, nothing changes.
     */
    public void updatePost(GroupPost postInfo) {
        if (postInfo != null) {
            for (GroupPost post : mPosts) {
                if (post.getPostId() == postInfo.getPostId()) {
                    int index = mPosts.indexOf( post );
                    mPosts.remove( post );
                    mPosts.add( index, postInfo );
                    notifyItemChanged( index );
                    break;
                }
            }
        }
    }

    /**
     * A null argument is ignored, so any listener set earlier stays in place.
     */
    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        if (itemClickListener != null) {
            mItemClickListener = itemClickListener;
        }
    }

    class TrashPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.gp_game_group_trash_post_title_img)
        ImageView mTrashPostTitleImg;
        @Bind(R.id.gp_game_group_trash_post_title)
        TextView mTrashPostTitle;
        @Bind(R.id.gp_game_group_trash_post_content)
        TextView mTrashPostContent;
        @Bind(R.id.gp_game_group_trash_post_manager_name)
        TextView mTrashPostManagerName;
        @Bind(R.id.gp_game_group_trash_post_delete_time)
        TextView mTrashPostDeleteTime;
        @Bind(R.id.gp_game_group_trash_post_reason)
        TextView mTrashPostReason;
        @Bind(R.id.gp_game_group_trash_post_restore_btn)
        TextView mTrashPostRestoreBtn;

        /**
         * The row and its restore button share this holder as their listener; the activity tells
         * them apart by the clicked view's id.
         */
        public TrashPostViewHolder(View itemView) {
            super( itemView );
            ButterKnife.bind( this, itemView );

            itemView.setOnClickListener( this );
            if (mTrashPostRestoreBtn != null) {
                mTrashPostRestoreBtn.setOnClickListener( this );
            }
        }

        @Override
        public void onClick(View v) {
            // The row's GroupPost is passed through the view tag, which the listener reads back. A
            // listener must be set before the first click, because it is called without a null
            // check.
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to a row, for example just after a
            // removal, so the click is dropped rather than reading a wrong index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            v.setTag( mPosts.get( position ) );
            mItemClickListener.onClick( v );
        }
    }
}
