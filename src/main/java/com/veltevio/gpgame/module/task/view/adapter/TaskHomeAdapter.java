/*
 * Shows TaskListItem rows in a RecyclerView. getItemViewType turns each item's type 1001 to 1005
 * into view type 101 to 105. onCreateViewHolder then inflates the layout and holder for that view
 * type, and onBindViewHolder gives the holder the one field of the item it shows. replaceItems
 * swaps the whole list and reports the change as a removal followed by an insertion. On detach,
 * attached list-item and honey-button holders are released.
 */
package com.veltevio.gpgame.module.task.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.veltevio.gpgame.module.task.model.TaskListItem;
import com.veltevio.gpgame.module.task.view.widget.GPTaskClaimHoneyCountHolder;
import com.veltevio.gpgame.module.task.view.widget.TaskHomeListItemHolder;
import com.veltevio.gpgame.module.task.view.widget.TaskHoneyBtnHolder;
import com.veltevio.gpgame.module.task.view.widget.TaskSubTitleHolder;

import java.util.ArrayList;

public class TaskHomeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's own list, not a copy, so replaceItems also empties and refills the list the
     * caller passed in.
     */
    private ArrayList<TaskListItem> items;

    public TaskHomeAdapter(Context context, ArrayList<TaskListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 103 and 104 share one holder class and layout, so those two item types look
        // alike unless the holder tells them apart.
        if (viewType == 101) {
            return new TopBannerHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_holder_top_banner_pager, parent, false));
        } else if (viewType == 102) {
            return new TaskSubTitleHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_home_sub_title, parent, false));
        } else if (viewType == 103
                    || viewType == 104) {
            return new TaskHomeListItemHolder(LayoutInflater
                    .from(context).inflate(R.layout.gp_game_task_home_list_item, parent, false));

        } else if (viewType == 105) {
            return new GPTaskClaimHoneyCountHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_honey_count_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch checks both the view type and the holder class, so a holder of another class
        // at that position is left unbound.
        if (getItemViewType(position) == 101
                && holder instanceof TopBannerHolder) {
            ((TopBannerHolder) holder).bindData(items.get(position).getBanner());
        } else if (getItemViewType(position) == 102
                && holder instanceof TaskSubTitleHolder) {
            ((TaskSubTitleHolder) holder).bind(items.get(position).getLabel());
        } else if ((getItemViewType(position) == 103
                || getItemViewType(position) == 104)
                    && holder instanceof TaskHomeListItemHolder) {
            ((TaskHomeListItemHolder) holder).bind(items.get(position).getDetail());
        } else if (getItemViewType(position) == 105
                && holder instanceof GPTaskClaimHoneyCountHolder) {
            ((GPTaskClaimHoneyCountHolder) holder).bind(items.get(position).getReward());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type (1001..1005) to its view type (101..105)
        if (items != null) {
            switch (items.get(position).getType()) {
                case 1001:
                    return 101;
                case 1002:
                    return 102;
                case 1003:
                    return 103;
                case 1004:
                    return 104;
                case 1005:
                    return 105;
            }
        }
        // Item types outside 1001 to 1005 fall back to the base adapter's value.
        return super.getItemViewType(position);
    }

    public void replaceItems(ArrayList<TaskListItem> list) {
        // A null or empty list is ignored and the current rows stay on screen.
        if (list != null && list.size() > 0) {
            // The size is read before clear, because after clear it would be 0 and the removal
            // notice would cover nothing.
            int oldCount = items.size();
            items.clear();
            // With 4 old rows and 6 new ones, this reports 4 rows removed from position 0 and then
            // 6 inserted at 0.
            notifyItemRangeRemoved(0, oldCount);
            items.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only views currently attached as children are visited.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof TaskHoneyBtnHolder) {
                ((TaskHoneyBtnHolder) holder).release();
            } else if (holder instanceof TaskHomeListItemHolder) {
                ((TaskHomeListItemHolder) holder).release();
            }
        }
        // The holders are released before the base class detaches.
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
