/*
 * Shows recommended groups with a tick on each, all ticked at first, and lets the user untick them
 * by tapping a row. Unticked rows are recorded in selectedMap by position. Binding reads that map
 * to redraw the ticks, and getUnselectedGroups subtracts it from the full list to give the groups
 * still ticked. Each tap also tells the listener whether every group is now unticked or at least
 * one is still ticked.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyGroupRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list, kept by reference and used for binding and the item count.
     */
    private List<GroupProtos.GroupInfo> groups;
    /**
     * Copy taken at construction; clicks and getUnselectedGroups index into it, not into groups.
     */
    private ArrayList<GroupProtos.GroupInfo> allGroups;

    public interface SelectionListener {

        void onSomeSelected();

        void onAllUnselected();
    }

    private SelectionListener selectionListener;

    private HashMap<Integer, GroupProtos.GroupInfo> selectedMap; // key为被取消选择的位置，value为群组信息

    public MyGroupRecommendAdapter(Context context, List<GroupProtos.GroupInfo> groups,
            SelectionListener selectionListener) {
        this.context = context;
        this.groups = groups;
        this.selectedMap = new HashMap<>();
        this.allGroups = new ArrayList<>();
        allGroups.addAll(this.groups);
        this.selectionListener = selectionListener;
    }

    @Override
    public GroupItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gp_game_group_my_group_recommend_item, parent, false);
        return view != null ? new GroupItemHolder(view) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && getItemCount() > 0) {
            GroupProtos.GroupInfo info = groups.get(position);
            // Icon and name are set only when non-empty. A row is ticked unless its position is
            // recorded in selectedMap, so a recycled holder gets the right tick.
            if (info != null) {
                if (info.getIconUrl() != null && !TextUtils.isEmpty(info.getIconUrl())) {
                    ((GroupItemHolder) holder).icon.setImage(info.getIconUrl(), GameDefaultIcons.getRandomIcon());
                }

                if (info.getName() != null && !TextUtils.isEmpty(info.getName())) {
                    ((GroupItemHolder) holder).name.setText(info.getName());
                }
                ((GroupItemHolder) holder).tick.setSelected(!selectedMap.containsKey(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * Returns the groups still ticked. The removal is applied to a copy, so allGroups stays
     * whole across later calls.
     */
    public ArrayList<GroupProtos.GroupInfo> getUnselectedGroups() {
        ArrayList<GroupProtos.GroupInfo> result = new ArrayList<>(allGroups);
        if (selectedMap != null && selectedMap.size() > 0) {
            Iterator<Integer> iterator = selectedMap.keySet().iterator();
            while (iterator.hasNext()) {
                int index = iterator.next();
                GroupProtos.GroupInfo info = selectedMap.get(index);
                // remove drops the first equal entry, so each recorded group comes off the copy
                // once.
                result.remove(info);
            }
        }
        return result;
    }

    class GroupItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private GPImageView icon;
        private ImageView tick;
        private TextView name;

        public GroupItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (GPImageView) itemView.findViewById(R.id.recommend_icon);
            tick = (ImageView) itemView.findViewById(R.id.recommend_tick);
            name = (TextView) itemView.findViewById(R.id.recommend_name);
        }

        @Override
        public void onClick(View v) {
            // This layout position keys selectedMap and indexes allGroups, and binding looks the
            // same key up by its own position.
            int pos = getLayoutPosition();

            // Only the row view has this listener, so v is the row and the tick is found inside
            // it.
            ImageView tickView = (ImageView) v.findViewById(R.id.recommend_tick);
            tickView.setSelected(!tickView.isSelected());
            // An untick records the position; a tick again, or a position past the end of
            // allGroups, clears it.
            if (!tickView.isSelected() && pos < allGroups.size()) {
                selectedMap.put(pos, allGroups.get(pos));
            } else {
                selectedMap.remove(pos);
            }

            // With 3 groups, unticking all three makes the map size 3 and calls onAllUnselected;
            // ticking one back drops it to 2 and calls onSomeSelected. The listener is called on
            // every tap and must not be null.
            if (selectedMap.size() == allGroups.size()) {
                selectionListener.onAllUnselected();
            } else {
                selectionListener.onSomeSelected();
            }

        }
    }

}
