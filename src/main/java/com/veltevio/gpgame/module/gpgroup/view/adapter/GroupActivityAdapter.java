/*
 * Shows ActivityInfo entries in a RecyclerView, one row each, with an optional time, an optional
 * picture and the title; tapping a row passes its entry to BannerRouter. The adapter keeps its own
 * copy of the list, and appendItems and replaceItems change that copy and send the matching range
 * notifications. onCreateViewHolder and onBindViewHolder only delegate to inflateHolder and
 * bindViewHolder, and the holder's click handler reads the same list by adapter position.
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
import com.veltevio.gpgame.model.GroupProtos.ActivityInfo;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.gpgroup.util.BannerRouter;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupActivityAdapter extends RecyclerView.Adapter {


  /**
   * Private copy of the rows; an index in this list is the row's adapter position.
   */
  private ArrayList<ActivityInfo> items;
  private Context context;

  public GroupActivityAdapter(Context context, List<ActivityInfo> items) {
    this.context = context;
    // Copying means later changes to the caller's list are not seen here; the list passed in must
    // not be null.
    this.items = new ArrayList<>();
    this.items.addAll(items);
  }

  /**
   * viewType is ignored because every row uses the same layout.
   */
  public ActivityViewHolder inflateHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.gp_game_group_activity_item, parent,
        false);
    ActivityViewHolder holder = null;
    if (v != null) {
      holder = new ActivityViewHolder(v);
    }
    return holder;
  }

  public void bindViewHolder(ActivityViewHolder holder, int position) {
    if (holder == null) {
      return;
    }

    if (getItemCount() <= 0) {
      return;
    }

    ActivityInfo info = items.get(position);

    Logger.debug("GroupActivityAdapter", "title:" + info.getTitle() + " time=" + info.getTime());
    // A time of zero or below hides the time label; holders are recycled, so the other branch must
    // set VISIBLE again for rows that were hidden before.
    if (info.getTime() <= 0) {
      holder.timeText.setVisibility(View.GONE);
    }
    else {
      holder.timeText.setVisibility(View.VISIBLE);
      holder.timeText.setText(TimeUtils.formatTime(info.getTime()));
    }

    // TextUtils.isEmpty treats null as empty, so a missing or empty URL hides the picture;
    // visibility is reset both ways for the same recycling reason.
    if(TextUtils.isEmpty(info.getPicUrl())){
      holder.picImage.setVisibility(View.GONE);
    }
    else {
      holder.picImage.setVisibility(View.VISIBLE);
      // A randomly chosen default icon is set as the background, so it sits behind the image
      // loaded from the URL.
      holder.picImage.setBackgroundResource(GameDefaultIcons.getRandomIconId());
      holder.picImage.setImage(info.getPicUrl());
    }
    holder.wordText.setText(info.getTitle());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((ActivityViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  /**
   * A null list is ignored; new rows follow the old ones, so with 5 rows and 3 added the notified
   * range is positions 5 to 7.
   */
  public void appendItems(List<ActivityInfo> addData) {
    if (addData != null) {
      int previousSize = items.size();
      items.addAll(addData);
      notifyItemRangeInserted(previousSize, addData.size());
    }
  }

  /**
   * Removal is notified with the old count before the insert, so the RecyclerView sees a full
   * replacement; a null list leaves everything unchanged.
   */
  public void replaceItems(List<ActivityInfo> newData) {
    if(newData != null){
      int infoCount = items.size();
      items.clear();
      notifyItemRangeRemoved(0,infoCount);
      items.addAll(newData);
      notifyItemRangeInserted(0,items.size());
    }
  }

  class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView timeText;
    public GPImageView picImage;
    public TextView wordText;

    public ActivityViewHolder(View itemView) {
      super(itemView);

      // The whole row is the click target.
      itemView.setOnClickListener(this);

      timeText = (TextView) itemView.findViewById(R.id.gp_game_group_activity_item_time);
      picImage = (GPImageView)itemView.findViewById(R.id.gp_game_group_activity_item_pic);
      wordText = (TextView)itemView.findViewById(R.id.gp_game_group_activity_item_word);
    }


    @Override
    public void onClick(View v) {
      // The adapter position is used as the index into items, so pending updates are taken into account.
      int position = getAdapterPosition();
      // NO_POSITION is returned while the row is being removed or not yet laid out, and indexing
      // with it would fail.
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      ActivityInfo info = items.get(position);
      if(info == null){
        return;
      }
      BannerRouter.routeBannerClick(context,info);
    }
  }
}
