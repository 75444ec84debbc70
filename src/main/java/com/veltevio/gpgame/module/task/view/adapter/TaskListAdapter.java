/*
 * Shows TaskItem rows in a RecyclerView. Item types 101 to 107 map to view types 1001 to 1007, the
 * opposite of TaskHomeAdapter's scheme, where the item types are the four-digit ones.
 * onCreateViewHolder inflates one layout and holder per view type, and onBindViewHolder gives each
 * holder the single item field it reads. replaceItems swaps all rows, and addItems appends a page
 * to the end. When the adapter leaves its RecyclerView, attached trial, normal-task and
 * honey-button holders stop their work.
 */
package com.veltevio.gpgame.module.task.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.veltevio.gpgame.module.task.model.TaskItem;
import com.veltevio.gpgame.module.task.view.widget.GPTaskClaimHoneyCountHolder;
import com.veltevio.gpgame.module.task.view.widget.GPTaskGameTrialDescriptionHolder;
import com.veltevio.gpgame.module.task.view.widget.GPTaskGameTrialListItemHolder;
import com.veltevio.gpgame.module.task.view.widget.NormalTaskListItemHolder;
import com.veltevio.gpgame.module.task.view.widget.TaskHoneyBtnHolder;
import com.veltevio.gpgame.module.task.view.widget.TaskPlaceholderHolder;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * A copy made in the constructor, so later changes to the caller's list do not reach the
     * adapter. Only replaceItems and addItems change it.
     */
    private ArrayList<TaskItem> items;

    public TaskListAdapter(Context context, List<TaskItem> list) {
        this.context = context;
        // The list passed in must not be null, because the ArrayList copy constructor throws
        // NullPointerException on null.
        items = new ArrayList<>(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout, unlike TaskHomeAdapter, where two view types share
        // one.
        if (viewType == 1001) {
            return new TopBannerHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_holder_top_banner_pager, parent, false));
        }
        else if (viewType == 1002) {
            return new GPTaskGameTrialDescriptionHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_game_trial_description, parent, false));
        }
        else if (viewType == 1003) {
            return new TaskHoneyBtnHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_honey_btn_layout, parent, false));
        }
        else if (viewType == 1004) {
            return new GPTaskClaimHoneyCountHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_honey_count_layout, parent, false));
        }
        else if (viewType == 1005) {
            return new NormalTaskListItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_normal_task_list_item, parent, false));
        }
        else if (viewType == 1006) {
            // This holder has a countdown and a registration that onDetachedFromRecyclerView later
            // cancels and undoes.
            return new GPTaskGameTrialListItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_game_trial_list_item, parent, false));
        }
        else if (viewType == 1007) {
            return new TaskPlaceholderHolder(LayoutInflater.from(context)
                    .inflate(R.layout.gp_game_task_none_task_list_layout, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch needs both the matching view type and the matching holder class. View types
        // 1005 and 1006 both read the item's trial but show it through different holders, and 1007
        // binds nothing.
        if (getItemViewType(position) == 1001
                && holder instanceof TopBannerHolder) {
            ((TopBannerHolder) holder).bindData(items.get(position).getBanner());
        } else if (getItemViewType(position) == 1002
                && holder instanceof GPTaskGameTrialDescriptionHolder) {
            ((GPTaskGameTrialDescriptionHolder) holder).bind(items.get(position).getTitle());
        } else if (getItemViewType(position) == 1003
                && holder instanceof TaskHoneyBtnHolder) {
            ((TaskHoneyBtnHolder) holder).bind(items.get(position).getCountdown());
        } else if (getItemViewType(position) == 1004
                && holder instanceof GPTaskClaimHoneyCountHolder) {
            ((GPTaskClaimHoneyCountHolder) holder).bind(items.get(position).getReward());
        } else if (getItemViewType(position) == 1005
                && holder instanceof NormalTaskListItemHolder) {
            ((NormalTaskListItemHolder) holder).bind(items.get(position).getTrial());
        } else if (getItemViewType(position) == 1006
                && holder instanceof GPTaskGameTrialListItemHolder) {
            ((GPTaskGameTrialListItemHolder) holder).bind(items.get(position).getTrial());
        } else if (getItemViewType(position) == 1007
                && holder instanceof TaskPlaceholderHolder) {
            // nothing to do
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type (101..107) to its view type (1001..1007)
        if (items != null && items.size() > 0) {
            // The position comes from RecyclerView and is below getItemCount, so get does not go
            // out of range here.
            switch (items.get(position).getType()) {
                case 101:
                    return 1001;
                case 102:
                    return 1002;
                case 103:
                    return 1003;
                case 104:
                    return 1004;
                case 105:
                    return 1005;
                case 106:
                    return 1006;
                case 107:
                    return 1007;
            }
        }
        // Item types outside 101 to 107 fall back to the base adapter's value.
        return super.getItemViewType(position);
    }

    public void replaceItems(List<TaskItem> list) {
        // A null or empty list is ignored, so replacing can never leave the adapter with zero
        // rows.
        if (list != null && list.size() > 0) {
            // The size is read before clear, because the removal notice needs the old count. With
            // 3 old rows and 5 new ones, this reports 3 removed at 0 and then 5 inserted at 0.
            int oldSize = items.size();
            items.clear();
            notifyItemRangeRemoved(0, oldSize);
            items.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    public void addItems(List<TaskItem> list) {
        // Appends to the end; a null or empty page changes nothing.
        if (list != null && list.size() > 0) {
            int oldSize = items.size();
            items.addAll(list);
            // With 5 rows and 3 added, the insertion is reported at positions 5 to 7, so rows
            // already shown are not rebound.
            notifyItemRangeInserted(oldSize, list.size());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only views currently attached as children are visited, and each is handled before the
        // base class detaches.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // Trial list holders first have their countdown cancelled and are then unregistered.
            // Normal task and honey-button holders are released instead.
            if (holder instanceof GPTaskGameTrialListItemHolder) {
                Logger.log("GPTaskBaseTaskListAdapter", "stop countdown timer");
                ((GPTaskGameTrialListItemHolder) holder).cancelCountdown();
                ((GPTaskGameTrialListItemHolder) holder).unregister();
            } else if (holder instanceof NormalTaskListItemHolder) {
                ((NormalTaskListItemHolder) holder).release();
            } else if (holder instanceof TaskHoneyBtnHolder) {
                ((TaskHoneyBtnHolder) holder).release();
            }
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
