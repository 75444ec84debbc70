/*
 * Shows group video posts in a RecyclerView as rows of two cards. Two lists are kept side by side:
 * videoList holds the posts in order, and pairList holds the rows that buildPairs derives from
 * them. Each InfoPair takes an even-indexed post as current (left card) and the next post as
 * previous (right card). Each method that changes the posts rebuilds or extends pairList and sends
 * the matching RecyclerView notify calls. Binding and clicks both look rows up in pairList by
 * position.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.bean.InfoPair;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.component.GPVideoImageView;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.view.widget.RichTextView;

import java.util.ArrayList;
import java.util.List;

public class GroupVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Flat, ordered copy of the posts; updateVideo searches it by id and rebuilds every row from
     * it.
     */
    private ArrayList<GroupProtos.GroupPost> videoList;
    /**
     * One entry per row, so its size, not videoList's, is the item count.
     */
    private ArrayList<InfoPair> pairList;

    /**
     * Copies the incoming posts into lists the adapter owns, so adding to or removing from the
     * caller's list later does not change the rows; the rows are built from the same posts.
     */
    public GroupVideoAdapter(Context context, List<GroupProtos.GroupPost> infos) {
        this.context = context;
        this.videoList = new ArrayList<>();
        videoList.addAll(infos);
        this.pairList = new ArrayList<>();
        pairList.addAll(buildPairs(infos));
    }

    @Override
    public VideoPairHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPairHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPairHolder((VideoPairHolder) holder, position);
    }

    /**
     * Every row uses one layout; viewType is ignored because the adapter reports a single type.
     */
    public VideoPairHolder createPairHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gp_game_group_video_recommend_item, parent, false);
        return view != null ? new VideoPairHolder(view) : null;
    }

    /**
     * Fills the two halves of a row from the pair at this position. A missing post hides its half
     * with INVISIBLE rather than GONE, and INVISIBLE keeps that half's space in the layout; with 3
     * posts the second row shows only its left card.
     */
    public void bindPairHolder(VideoPairHolder holder, int position) {
        if (holder != null) {
            InfoPair pair = pairList.get(position);
            if (pair != null) {
                if (pair.getCurrent() != null) {
                    holder.left.root.setVisibility(View.VISIBLE);
                    holder.left.cover.setVideoImage(pair.getCurrent().getVideoInfo());
                    holder.left.head.setRoleInfo(pair.getCurrent().getRoleInfo());
                    holder.left.nickname.setText(pair.getCurrent().getRoleInfo().getNickName());
                    holder.left.title.setText(pair.getCurrent().getTitle());
                } else {
                    holder.left.root.setVisibility(View.INVISIBLE);
                }

                // The right half shows the odd-indexed post, which is null only on the last row of
                // an odd-length list.
                if (pair.getPrevious() != null) {
                    holder.right.root.setVisibility(View.VISIBLE);
                    holder.right.cover.setVideoImage(pair.getPrevious().getVideoInfo());
                    holder.right.head.setRoleInfo(pair.getPrevious().getRoleInfo());
                    holder.right.nickname.setText(pair.getPrevious().getRoleInfo().getNickName());
                    holder.right.title.setText(pair.getPrevious().getTitle());
                } else {
                    holder.right.root.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows, not posts: 5 posts give 3 rows.
        return pairList != null ? pairList.size() : 0;
    }

    /**
     * Replaces every row; a null list leaves the adapter as it was. The old row count is read
     * before clear, so the removal notice covers exactly the rows that were there; the insertion
     * notice then covers the new ones.
     */
    public void setVideoList(List<GroupProtos.GroupPost> list) {
        if (list == null) {
            return;
        }
        int size = pairList.size();
        pairList.clear();
        notifyItemRangeRemoved(0, size);
        pairList.addAll(buildPairs(list));
        notifyItemRangeInserted(0, pairList.size());

        videoList.clear();
        videoList.addAll(list);
    }

    /**
     * Pairs are built from the appended posts alone and placed after the existing rows; the
     * insertion notice starts at the old row count, so only the added rows are bound.
     */
    public void appendVideos(List<GroupProtos.GroupPost> list) {
        if (list != null) {
            videoList.addAll(list);
            int size = pairList.size();
            ArrayList<InfoPair> pairs = buildPairs(list);
            pairList.addAll(pairs);
            notifyItemRangeInserted(size, pairs.size());
        }
    }

    /**
     * Swaps in the post with the same id at the same index, then rebuilds all rows, since a post's
     * row and half follow from its index; if no id matches, the rows are still rebuilt from the
     * unchanged list.
     */
    public void updateVideo(GroupProtos.GroupPost newInfo) {
        if (newInfo == null) {
            return;
        }
        for (GroupProtos.GroupPost info : videoList) {
            if (info.getId() == newInfo.getId()) {
                int idx = videoList.indexOf(info);
                videoList.remove(info);
                videoList.add(idx, newInfo);
                // Leaving the loop right after remove and add keeps the for-each iterator from
                // advancing over a list changed under it, which would throw
                // ConcurrentModificationException.
                break;
            }
        }

        int size = pairList.size();
        pairList.clear();
        notifyItemRangeRemoved(0, size);
        pairList.addAll(buildPairs(videoList));
        notifyItemRangeInserted(0, pairList.size());
    }

    // Groups the posts two per row; returns an empty list for an empty list.
    private ArrayList<InfoPair> buildPairs(List<GroupProtos.GroupPost> in) {
        if (in != null && in.size() > 0) {
            ArrayList<InfoPair> pairs = new ArrayList<>();
            // Steps two posts at a time: for 5 posts the rows are (0,1), (2,3) and (4,null).
            for (int index = 0; index < in.size(); index += 2) {
                InfoPair pair = new InfoPair();
                pair.setCurrent(in.get(index));
                if (index + 1 < in.size()) {
                    pair.setPrevious(in.get(index + 1));
                } else {
                    pair.setPrevious(null);
                }
                pairs.add(pair);
            }
            return pairs;
        }
        return new ArrayList<>();
    }

    /**
     * Each row holder keeps the views of both cards; a half whose container is not found in the
     * layout leaves its field null.
     */
    class VideoPairHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public class VideoItemHolder {
            public View root;
            public GPVideoImageView cover;
            public VIPHeadView head;
            public TextView nickname;
            public RichTextView title;
        }

        public VideoItemHolder left;
        public VideoItemHolder right;

        public VideoPairHolder(View itemView) {
            super(itemView);
            // The row listens as well, but onClick acts only on views whose id is one of the two
            // halves.
            itemView.setOnClickListener(this);
            View leftItem = itemView.findViewById(R.id.gp_game_group_video_left_item);
            if (leftItem != null) {
                left = new VideoItemHolder();
                left.root = leftItem;
                left.cover = (GPVideoImageView) leftItem.findViewById(R.id.gp_game_group_video_recommend_item_pic);
                left.head = (VIPHeadView) leftItem.findViewById(R.id.gp_game_group_video_recommend_item_head);
                if (left.head != null) {
                    // White border whose width comes from a dimension resource, turned into whole
                    // pixels by getDimensionPixelOffset.
                    left.head.setBorder(context.getResources().getDimensionPixelOffset(
                            R.dimen.gp_game_user_icon_border_width), Color.WHITE);
                }
                left.nickname = (TextView) leftItem.findViewById(R.id.gp_game_group_video_recommend_item_nickname);
                left.title = (RichTextView) leftItem.findViewById(R.id.gp_game_group_video_recommend_item_title);
                leftItem.setOnClickListener(this);
            }

            View rightItem = itemView.findViewById(R.id.gp_game_group_video_right_item);
            if (rightItem != null) {
                right = new VideoItemHolder();
                right.root = rightItem;
                right.cover = (GPVideoImageView) rightItem.findViewById(R.id.gp_game_group_video_recommend_item_pic);
                right.head = (VIPHeadView) rightItem.findViewById(R.id.gp_game_group_video_recommend_item_head);
                if (right.head != null) {
                    right.head.setBorder(context.getResources().getDimensionPixelOffset(
                            R.dimen.gp_game_user_icon_border_width), Color.WHITE);
                }
                right.nickname = (TextView) rightItem.findViewById(R.id.gp_game_group_video_recommend_item_nickname);
                right.title = (RichTextView) rightItem.findViewById(R.id.gp_game_group_video_recommend_item_title);
                rightItem.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Adapter position maps the tap to the current pairList even while a layout is
            // pending; NO_POSITION means the row is being removed or not yet bound, and indexing
            // with it would fail.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.gp_game_group_video_left_item:
                    // The adapter position picks the row. The left half opens the pair's current
                    // post.
                    GroupViewJumper.openPostDetail(pairList.get(position).getCurrent(), false);
                    break;

                case R.id.gp_game_group_video_right_item:
                    // The right half opens the pair's previous post, the odd-indexed one.
                    GroupViewJumper.openPostDetail(pairList.get(position).getPrevious(), false);
                    break;
            }
        }
    }
}
