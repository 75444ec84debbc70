/*
 * Shows one item view per QuickEntry in dataList, creating each from the quick-entrance item
 * layout and handing the entry at that position to the holder's bindData.
 */
package com.ll.majia.shengxin.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.gpgame.R;
import com.ll.majia.shengxin.home.adapter.holder.HolderSXQuickEntranceItem;

import app.game.majia.home.data.model.QuickEntry;

import java.util.ArrayList;

public final class MaJiaSXQuickEntranceAdapter extends RecyclerView.Adapter<HolderSXQuickEntranceItem> {
    /**
     * Callers fill this list directly, and the adapter sends no change notifications itself, so
     * whoever edits the list must notify before getItemCount and binding pick up the change.
     */
    public final ArrayList<QuickEntry> dataList = new ArrayList<>();

    public final ArrayList<QuickEntry> getDataList() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull HolderSXQuickEntranceItem holder, int position) {
        QuickEntry quickEntry = dataList.get(position);

        holder.bindData(quickEntry);
    }

    @NonNull
    @Override
    public HolderSXQuickEntranceItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_sx_quick_entrance_item,
                parent, false);
        return new HolderSXQuickEntranceItem(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
