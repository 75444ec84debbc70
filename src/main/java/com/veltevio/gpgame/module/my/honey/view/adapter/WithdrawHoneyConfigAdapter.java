/*
 * Shows withdraw configurations as a single-choice list and reports the choice through an
 * ItemSelectListener. setListener must be called before setItems or any layout pass, because the
 * backing list is only created there. setItems selects row 0. A click on a row goes through the
 * holder's listener, which forwards it outward, moves selectedPosition and redraws every row so
 * only one row stays highlighted.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.my.honey.view.adapter.holder.WithdrawHoneyConfigHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description #兑换配置列表
 */
public class WithdrawHoneyConfigAdapter extends RecyclerView.Adapter<WithdrawHoneyConfigHolder> {

    private List<ConfigProto.WithdrawConfig> items;
    private Context context;
    /**
     * Index of the highlighted row; bindConfig compares each row's position against it.
     */
    private int selectedPosition = 0;
    private WithdrawHoneyConfigHolder.ItemSelectListener listener;

    public WithdrawHoneyConfigAdapter(Context context) {
        this.context = context;
    }

    /**
     * Also replaces the list with a new empty one, so calling it again drops rows already set.
     */
    public WithdrawHoneyConfigAdapter setListener(WithdrawHoneyConfigHolder.ItemSelectListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
        return this;
    }

    public void setItems(List<ConfigProto.WithdrawConfig> items) {
        this.items.clear();
        this.items.addAll(items);
        // The size check tells the listener about row 0 only for a non-empty list, but the
        // selection resets to 0 either way.
        if (listener != null && this.items.size() - 1 >= 0) {
            listener.onItemSelected(0, this.items.get(0));
        }
        setSelectedPosition(0);
        notifyDataSetChanged();
    }


    @Override
    public WithdrawHoneyConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawHoneyConfigHolder(LayoutInflater.from(context)
                .inflate(R.layout.gp_game_holder_withdraw_honey_config, parent, false))
                .setListener(new WithdrawHoneyConfigHolder.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, ConfigProto.WithdrawConfig config) {
                        if (listener != null) {
                            listener.onItemSelected(position, config);
                        }
                        // The full redraw clears the highlight on the previously selected row,
                        // which sits in a different holder.
                        setSelectedPosition(position);
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onBindViewHolder(WithdrawHoneyConfigHolder holder, int position) {
        holder.bindConfig(items.get(position), selectedPosition, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
