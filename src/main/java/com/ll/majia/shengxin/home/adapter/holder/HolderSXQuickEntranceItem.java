/*
 * Draws one quick-entry tile. The root view's image is chosen by comparing the entry's type with
 * the five type values from QuickEntry.TYPES, and the entry's click listener is attached to the
 * root.
 */
package com.ll.majia.shengxin.home.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.gpgame.R;
import com.ll.llgame.databinding.HolderSxQuickEntranceItemBinding;

import app.game.majia.home.data.model.QuickEntry;

public final class HolderSXQuickEntranceItem extends RecyclerView.ViewHolder {
    public final HolderSxQuickEntranceItemBinding binding;
    public HolderSXQuickEntranceItem(@NonNull View itemView) {
        super(itemView);
        HolderSxQuickEntranceItemBinding binding = HolderSxQuickEntranceItemBinding.bind(itemView);
        this.binding = binding;
    }

    public final void bindData(@NonNull QuickEntry quickEntry) {
        // Checks run in order and stop at the first match; a type that matches none of them sets
        // no image, so the root keeps whatever it showed before.
        if (quickEntry.getType() == QuickEntry.TYPES.buyType()) {
            binding.getRoot().setImageResource(R.drawable.ic_sx_quick_account_buy);
        } else if (quickEntry.getType() == QuickEntry.TYPES.saleType()) {
            binding.getRoot().setImageResource(R.drawable.ic_sx_quick_account_sale);
        } else if (quickEntry.getType() == QuickEntry.TYPES.openServerType()) {
            binding.getRoot().setImageResource(R.drawable.ic_sx_quick_open_server);
        } else if (quickEntry.getType() == QuickEntry.TYPES.favouriteType()) {
            binding.getRoot().setImageResource(R.drawable.ic_sx_quick_account_favourite);
        } else if (quickEntry.getType() == QuickEntry.TYPES.tipType()) {
            binding.getRoot().setImageResource(R.drawable.ic_sx_quick_sale_tip);
        }

        // A null listener is skipped rather than set, so the root keeps any listener it already
        // had.
        if (quickEntry.getClickListener() != null) {
            binding.getRoot().setOnClickListener(quickEntry.getClickListener());
        }
    }
}
