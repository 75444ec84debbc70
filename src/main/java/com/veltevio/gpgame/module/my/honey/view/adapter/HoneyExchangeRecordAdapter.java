/*
 * Holds the exchange-record rows for a RecyclerView and hands each record to a
 * HoneyExchangeRecordHolder inflated from one layout. setItems replaces the whole list and redraws
 * every row. addItems appends a page and announces only the new range. getLastItemId reads the id
 * of the tail record.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.my.honey.view.adapter.holder.HoneyExchangeRecordHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description #蜂蜜兑换记录列表
 */
public class HoneyExchangeRecordAdapter extends RecyclerView.Adapter<HoneyExchangeRecordHolder> {

    private Context context;
    /**
     * Created empty in the constructor and afterwards only cleared or appended to, so it is not
     * null here.
     */
    private List<ConfigProto.ExchangeRecord> items;

    public HoneyExchangeRecordAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * The argument must not be null, since ArrayList.addAll throws on null.
     */
    public void setItems(List<ConfigProto.ExchangeRecord> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * With 10 rows held and 5 added, notifyItemRangeInserted(10, 5) tells the view that rows 10 to
     * 14 are new.
     */
    public void addItems(List<ConfigProto.ExchangeRecord> items) {
        int size = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    @Override
    public HoneyExchangeRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HoneyExchangeRecordHolder(LayoutInflater.from(context)
                .inflate(R.layout.gp_game_holder_honey_exchange_record, parent, false));
    }

    @Override
    public void onBindViewHolder(HoneyExchangeRecordHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns 0 when no records are loaded.
     */
    public long getLastItemId(){
        return (items != null && items.size() != 0) ? items.get(items.size() - 1).getId() : 0;
    }
}
