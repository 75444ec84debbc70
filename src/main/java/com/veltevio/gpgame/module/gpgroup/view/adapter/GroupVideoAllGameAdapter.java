/*
 * Lays out GameVideoInfo entries two per RecyclerView row, each row a ContentPair whose primary
 * game is shown on the left and whose secondary game, when present, is shown on the right.
 * buildRows does the pairing for the constructor, replaceItems and appendItems, so rows holds
 * pairs rather than games and all notifications count pairs. Clicking either half opens that
 * game's group post list through GroupViewJumper and reports an event that carries the game's
 * name.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.BbsProto.GameVideoInfo;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.gpgroup.bean.ContentPair;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupVideoAllGameAdapter extends RecyclerView.Adapter {

  private Context context;
  /**
   * Adapter positions index this list, and each entry covers up to two games.
   */
  private ArrayList<ContentPair> rows;

  public GroupVideoAllGameAdapter(Context context, List<GameVideoInfo> items) {

    this.context = context;
    this.rows = new ArrayList<>();

    // A null or empty list gives zero rows.
    this.rows.addAll(buildRows(items));
  }

  /**
   * viewType is ignored because every row uses the same layout.
   */
  public AllGameViewHolder inflateHolder(ViewGroup parent, int viewType) {

    View v = LayoutInflater.from(context).inflate(R.layout.gp_game_group_video_all_game_item, parent, false);
    AllGameViewHolder holder = null;

    if (v != null) {
      holder = new AllGameViewHolder(v);
    }

    return holder;
  }


  public void bindViewHolder(AllGameViewHolder holder, int position) {

    if (null == holder) {
      return;
    }

    ContentPair pair = rows.get(position);

    if (null == pair) {
      return;
    }

    // Holders are recycled, so each half sets its visibility both ways; INVISIBLE keeps the
    // missing half's space in the layout.
    if (null != pair.getPrimary()) {
      holder.leftItem.rootView.setVisibility(View.VISIBLE);

      // A randomly chosen default icon is set as the background behind the image loaded from the
      // URL.
      holder.leftItem.image.setBackgroundResource(GameDefaultIcons.getRandomIconId());
      holder.leftItem.image.setImage(pair.getPrimary().getIconUrl());
      holder.leftItem.name.setText(pair.getPrimary().getName());

    } else {
      holder.leftItem.rootView.setVisibility(View.INVISIBLE);
    }

    if (null != pair.getSecondary()) {
      holder.rightItem.rootView.setVisibility(View.VISIBLE);

      holder.rightItem.image.setBackgroundResource(GameDefaultIcons.getRandomIconId());
      holder.rightItem.image.setImage(pair.getSecondary().getIconUrl());
      holder.rightItem.name.setText(pair.getSecondary().getName());

    } else {
      holder.rightItem.rootView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((AllGameViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    return rows != null ? rows.size() : 0;
  }

  /**
   * A null list is ignored; the old pair count is notified as removed before the new pairs are
   * inserted from position 0.
   */
  public void replaceItems(List<GameVideoInfo> newItems) {

    if (null != newItems) {
      int itemCount = rows.size();
      rows.clear();
      notifyItemRangeRemoved(0, itemCount);

      rows.addAll(buildRows(newItems));

      notifyItemRangeInserted(0, rows.size());
    }
  }

  /**
   * New games are paired on their own and not merged into a half-filled last row: appending 3
   * games adds 2 rows, one full and one with only a left item.
   */
  public void appendItems(List<GameVideoInfo> newItems) {

    if (null != newItems) {

      int previousSize = rows.size();
      ArrayList<ContentPair> addData = buildRows(newItems);

      rows.addAll(addData);
      notifyItemRangeInserted(previousSize, addData.size());
    }
  }

  // Groups the items two per row; the last row may have no second item.
  private ArrayList<ContentPair> buildRows(List<GameVideoInfo> newItems) {

    ArrayList<ContentPair> addData = new ArrayList<>();

    if (null != newItems && newItems.size() > 0) {

      // Steps by two: 5 games give i = 0, 2, 4 and the pairs (0,1), (2,3), (4,none).
      for (int i = 0; i < newItems.size(); i += 2) {
        ContentPair pair = new ContentPair();
        pair.setPrimary(newItems.get(i));

        if ((i + 1) < newItems.size()) {
          pair.setSecondary(newItems.get(i + 1));
        } else {
          // The explicit null makes bindViewHolder hide the right half of this row.
          pair.setSecondary(null);
        }

        addData.add(pair);
      }
    }
    return addData;
  }

  class AllGameViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    public GameItemHolder leftItem;
    public GameItemHolder rightItem;

    public AllGameViewHolder(View itemView) {
      super(itemView);

      // Each half is looked up by its own ID and its GameItemHolder stays null if the view is
      // absent; both halves share one listener and onClick tells them apart by view ID.
      View leftRoot = itemView.findViewById(R.id.gp_game_group_all_game_left_item);

      if (null != leftRoot) {
        leftItem = new GameItemHolder();
        leftItem.rootView = leftRoot;

        leftItem.image = (GPImageView) leftRoot.findViewById(R.id.gp_game_group_video_img);
        leftItem.name = (TextView) leftRoot.findViewById(R.id.gp_game_group_video_name);

        leftRoot.setOnClickListener(this);
      }

      View rightRoot = itemView.findViewById(R.id.gp_game_group_all_game_right_item);
      if (null != rightRoot) {
        rightItem = new GameItemHolder();
        rightItem.rootView = rightRoot;

        rightItem.image = (GPImageView) rightRoot.findViewById(R.id.gp_game_group_video_img);
        rightItem.name = (TextView) rightRoot.findViewById(R.id.gp_game_group_video_name);

        rightRoot.setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View v) {

      int resId = v.getId();
      HashMap<String,String > map = new HashMap<>();
      int position = getAdapterPosition();
      // NO_POSITION is returned while the row is being removed or not yet laid out, and indexing
      // rows with it would fail.
      if (position == RecyclerView.NO_POSITION) {
        return;
      }

      // The clicked view's ID picks the half, and so which game of the pair is opened.
      if (resId == R.id.gp_game_group_all_game_left_item) {
        GroupViewJumper.openGroupPostList(context, rows.get(position).getPrimary().getGroupId());
        map.put("name",rows.get(position).getPrimary().getName());
      } else if (resId == R.id.gp_game_group_all_game_right_item) {
        GroupViewJumper.openGroupPostList(context, rows.get(position).getSecondary().getGroupId());
        map.put("name",rows.get(position).getSecondary().getName());
      }

      // The event is reported after the branch in every case, with an empty map when the ID
      // matches neither half.
      DataReportUtil.reportExEvent(5415,map);
    }
  }

  /**
   * Holds the views of one half of a row.
   */
  class GameItemHolder {
    public View rootView;
    public GPImageView image;
    public TextView name;

  }
}
