/*
 * Holds withdraw-order rows for a RecyclerView, each shown by a WithdrawHoneyOrderHolder inflated
 * from one layout. setItems replaces the list and redraws all rows. addItems appends a page and
 * reports only the inserted range. getLastOrderNumber reads the order number of the tail row.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.my.honey.view.adapter.holder.WithdrawHoneyOrderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description #提现订单列表Adapter
 */
public class WithdrawHoneyOrderAdapter extends RecyclerView.Adapter<WithdrawHoneyOrderHolder> {

    private Context context;
    /**
     * Created in the constructor and afterwards only cleared or appended to.
     */
    private List<ConfigProto.WithdrawOrder> items;

    public WithdrawHoneyOrderAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<ConfigProto.WithdrawOrder> withdrawOrders) {
        items.clear();
        items.addAll(withdrawOrders);
        notifyDataSetChanged();
    }

    /**
     * The start index is the old size: with 20 held and 10 new, the call becomes
     * notifyItemRangeInserted(20, 10), marking rows 20 to 29.
     */
    public void addItems(List<ConfigProto.WithdrawOrder> withdrawOrders) {
        int size = items.size();
        items.addAll(withdrawOrders);
        notifyItemRangeInserted(size, withdrawOrders.size());
    }

    @Override
    public WithdrawHoneyOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawHoneyOrderHolder(LayoutInflater.from(context)
                .inflate(R.layout.gp_game_holder_withdraw_honey_order, parent, false));
    }

    @Override
    public void onBindViewHolder(WithdrawHoneyOrderHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns an empty string when no orders are loaded.
     */
    public String getLastOrderNumber() {
        return (items != null && items.size() != 0) ? items.get(items.size() - 1).getOrderNumber() : "";
    }
}
