/*
 * Shows recommended games as rows that are ticked by default and can be unticked. unselectedItems
 * maps a row position to the game unticked there, and onBindViewHolder sets each tick from that
 * map. Each click updates the map and tells the listener whether every game is now unticked.
 * getSelectedItems returns allItems, a copy of the list taken in the constructor, after removing
 * the unticked games from it.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {

    private List<GameProto.GameInfo> items;
    private Context context;
    /**
     * Keyed by layout position; a position present here is shown unticked.
     */
    private HashMap<Integer, GameProto.GameInfo> unselectedItems;
    /**
     * Copy of the list taken at construction. getSelectedItems removes unticked games from it
     * directly, so it shrinks after that call.
     */
    private ArrayList<GameProto.GameInfo> allItems;
    private RecommendListener listener;

    public RecommendAdapter(Context context, List<GameProto.GameInfo> list, RecommendListener listener) {
        this.context = context;
        this.items = list;
        allItems = new ArrayList<>();
        allItems.addAll(items);
        unselectedItems = new HashMap<>();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.gp_game_main_view_recommend_item, parent, false);
        if (item != null) {
            return new RecommendViewHolder(item);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The icon and name are set only when the detail has them. The tick is set whenever the
        // game and its detail are non-null.
        if (holder != null && getItemCount() > 0) {
            GameProto.GameInfo gameInfo = items.get(position);
            if (gameInfo != null && gameInfo.getDetail() != null) {
                if (gameInfo.getDetail().getIcon() != null && !TextUtils.isEmpty(gameInfo.getDetail().getIcon().getUrl())) {
                    String url = gameInfo.getDetail().getIcon().getUrl();
                    ((RecommendViewHolder) holder).icon.loadImage(url, GameDefaultIcons.getRandomIcon());
                }
                if (gameInfo.getDetail().getInfo() != null && !TextUtils.isEmpty(gameInfo.getDetail().getInfo().getName())) {
                    String name = gameInfo.getDetail().getInfo().getName();
                    ((RecommendViewHolder) holder).name.setText(name);
                }
                ((RecommendViewHolder) holder).tick.setSelected(!unselectedItems.containsKey(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GPImageView icon;
        private ImageView tick;
        private TextView name;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (GPImageView) itemView.findViewById(R.id.recommend_icon);
            tick = (ImageView) itemView.findViewById(R.id.recommend_tick);
            name = (TextView) itemView.findViewById(R.id.recommend_name);
        }

        @Override
        public void onClick(View v) {
            // The tick state comes from the clicked row's own view, not from the map.
            int pos = getLayoutPosition();
            ImageView tick = (ImageView) v.findViewById(R.id.recommend_tick);
            tick.setSelected(!tick.isSelected());
            // An unticked row at a position within allItems is recorded. Ticking it again, or a
            // position beyond allItems, removes the entry.
            if (!tick.isSelected() && pos < allItems.size()) {
                unselectedItems.put(pos, allItems.get(pos));
            } else {
                unselectedItems.remove(pos);
            }
            //如果大小相等，则表示全部取消选中了
            if (unselectedItems.size() == allItems.size()) {
                listener.onAllDeselected();
            } else {
                listener.onSelectionChanged();
            }
        }
    }

    public interface RecommendListener {
        void onSelectionChanged();

        void onAllDeselected();
    }

    public ArrayList<GameProto.GameInfo> getSelectedItems() {
        // Each unticked game is removed from allItems by equality, first match only. With nothing
        // unticked, allItems is returned as is.
        if (unselectedItems != null && unselectedItems.size() > 0) {
            for (int pos : unselectedItems.keySet()) {
                GameProto.GameInfo item = unselectedItems.get(pos);
                //删除取消选中的
                allItems.remove(item);
            }
        }
        return allItems;
    }
}
