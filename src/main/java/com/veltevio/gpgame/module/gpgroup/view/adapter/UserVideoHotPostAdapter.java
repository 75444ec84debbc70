/*
 * Lists group posts as cards showing a thumbnail, title, nickname and relative time. One mode is
 * for best videos and another for hot posts, chosen by the dataType passed to the constructor.
 * Tapping a card opens the post's detail page and reports an event tagged with the post title. The
 * inner holder reads the adapter's items and dataType directly, and the mutation helpers keep that
 * list and the RecyclerView notifications in step.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.component.GPVideoImageView;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserVideoHotPostAdapter extends RecyclerView.Adapter {

    /**
     * A non-static inner class, so every holder uses the dataType and items of the adapter that
     * created it.
     */
    class VideoHotPostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GPVideoImageView videoImage;
        public TextView titleView;
        public TextView nicknameView;
        public TextView timeView;

        public VideoHotPostHolder(View itemView) {
            super(itemView);
            this.itemView.setOnClickListener(this);

            videoImage = (GPVideoImageView)itemView.findViewById(R.id.gp_game_group_user_video_and_hot_post_item_img);
            titleView = (TextView)itemView.findViewById(R.id.gp_game_group_user_video_and_hot_post_item_title);
            nicknameView = (TextView)itemView.findViewById(R.id.gp_game_group_user_video_and_hot_post_item_nickname);
            timeView = (TextView)itemView.findViewById(R.id.gp_game_group_user_video_and_hot_post_item_time);

            // The play icon is hidden once, when the holder is created, because every row in
            // hot-posts mode uses the same setting.
            if (dataType == GroupProtos.DataType.XXBBSDataType_HotPosts) {
                itemView.findViewById(R.id.gp_game_group_user_video_and_hot_post_item_play_icon).setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes items directly, so the rows must map one-to-one onto
            // items; pending updates are taken into account.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            GroupProtos.GroupPost post = items.get(position);
            if (post != null) {
                GroupViewJumper.openPostDetail(post, false);
                HashMap<String, String> labelMap = new HashMap<String, String>();
                labelMap.put("name", post.getTitle());
                // The event id depends on the mode. Other data types open the post but report
                // nothing.
                if (dataType == GroupProtos.DataType.XXBBSDataType_GroupBestVideo) {
                    DataReportUtil.reportExEvent(5416, labelMap);
                } else if (dataType == GroupProtos.DataType.XXBBSDataType_HotPosts) {
                    DataReportUtil.reportExEvent(5417, labelMap);
                }
            }
        }
    }

    private ArrayList<GroupProtos.GroupPost> items;
    private Context context;
    private GroupProtos.DataType dataType;

    public UserVideoHotPostAdapter(Context context, List<GroupProtos.GroupPost> items, GroupProtos.DataType dataType) {
        this.context = context;
        // The items are copied into a new list, so changes to the caller's list do not affect the
        // rows.
        this.items = new ArrayList<GroupProtos.GroupPost>();
        this.items.addAll(items);
        this.dataType = dataType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindVideoHolder((VideoHotPostHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createVideoHolder(viewGroup, i);
    }

    public VideoHotPostHolder createVideoHolder(ViewGroup parent, int position) {
        VideoHotPostHolder viewHolder = null;
        View videoView = LayoutInflater.from(context).inflate(R.layout.gp_game_group_user_video_and_hot_post_item, parent, false);
        if (videoView != null) {
            viewHolder = new VideoHotPostHolder(videoView);
        }
        return viewHolder;
    }

    public void bindVideoHolder(VideoHotPostHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }

        GroupProtos.GroupPost post = items.get(position);
        if (post == null) {
            return;
        }

        // Clears the image first, so a recycled holder does not show the previous post's picture
        // when the branches below set nothing.
        viewHolder.videoImage.setImageDrawable(null);
        if (dataType == GroupProtos.DataType.XXBBSDataType_GroupBestVideo) {
            viewHolder.videoImage.setVideoImage(post.getVideo());
        } else if (dataType == GroupProtos.DataType.XXBBSDataType_HotPosts) {
            // In hot-posts mode, a post with a video shows its video image. Otherwise, if it has a
            // non-empty first image URL, that image is loaded with the default banner as a
            // fallback.
            if (post.getVideo() != null && post.hasVideo()) {
                viewHolder.videoImage.setVideoImage(post.getVideo());
            } else if (post.getImageCount() > 0 && !TextUtils.isEmpty(post.getImage(0).getUrl())){
                viewHolder.videoImage.setImage(post.getImage(0).getUrl(), R.drawable.gp_game_default_banner);
            }
        }

        viewHolder.titleView.setText(post.getTitle());

        // An empty nickname hides the view. Both branches set the visibility, because recycled
        // holders keep the last value.
        if (TextUtils.isEmpty(post.getUser().getNickname())) {
            viewHolder.nicknameView.setVisibility(View.GONE);
        } else {
            viewHolder.nicknameView.setVisibility(View.VISIBLE);
            viewHolder.nicknameView.setText(post.getUser().getNickname());
        }
        viewHolder.timeView.setText(FormatUtils.formatRelativeTimeSeconds(post.getCreateTime()));

    }

    @Override
    public int getItemCount() {
        // The items list is created in the constructor and never reassigned, so the null check
        // always takes the size branch.
        return items != null ? items.size() : 0;
    }

    /**
     * Reports a removal of the old range and an insertion of the new one, rather than a full
     * refresh. A null list leaves everything unchanged.
     */
    public void replaceItems(List<GroupProtos.GroupPost> items) {
        if (items != null) {
            int prevSize = this.items.size();
            this.items.clear();
            notifyItemRangeRemoved(0, prevSize);
            this.items.addAll(items);
            notifyItemRangeInserted(0, this.items.size());
        }
    }

    public void appendItems(List<GroupProtos.GroupPost> items) {
        if (items != null) {
            int prevSize = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(prevSize, items.size());
        }
    }

    public void prependItem(GroupProtos.GroupPost post) {
        if (post != null) {
            items.add(0, post);
            notifyItemInserted(0);
        }
    }

    public void removeItem(GroupProtos.GroupPost post) {
        if (post != null) {
            for (GroupProtos.GroupPost item : items) {
                // Only the first post with a matching id is removed. The loop exits right after
                // the removal, so the list is not changed again while it is being iterated.
                if (item.getId() == post.getId()) {
                    int index = items.indexOf(item);
                    items.remove(item);
                    notifyItemRemoved(index);
                    break;
                }
            }
        }
    }

    public void updateItem(GroupProtos.GroupPost post) {
        if (post != null) {
            for (GroupProtos.GroupPost item : items) {
                // The matching post is swapped in at the same index, and only that row is rebound.
                if (item.getId() == post.getId()) {
                    int index = items.indexOf(item);
                    items.remove(item);
                    items.add(index, post);
                    //update adapter
                    notifyItemChanged(index);
                    break;
                }
            }
        }
    }
}
