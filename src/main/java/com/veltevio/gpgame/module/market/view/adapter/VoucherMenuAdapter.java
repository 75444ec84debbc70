/*
 * Lists the strings from a string-array resource as RecyclerView rows, one row per string, all
 * with the same layout. Tapping a row passes the tapped view to the listener given at
 * construction. The row's layout position is first set as the view's tag, so the listener can tell
 * which entry was chosen.
 */
package com.veltevio.gpgame.module.market.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 代金券菜单的适配器
 */
public class VoucherMenuAdapter extends RecyclerView.Adapter {
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Stays null if the resource returns no array; getItemCount then reports 0.
     */
    private ArrayList<String> menuItems;

    public VoucherMenuAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        String[] configMenuItems = context.getResources().getStringArray(R.array.gp_game_voucher_menu);
        if (configMenuItems != null) {
            menuItems = new ArrayList<>();
            Collections.addAll(menuItems, configMenuItems);
        }
    }

    /**
     * The type is ignored because every row uses the same layout.
     */
    public MenuViewHolder createMenuHolder(ViewGroup parent, int type) {
        View menuView = LayoutInflater.from(context).inflate(R.layout.gp_game_more_menu_item, parent, false);
        return menuView == null ? null : new MenuViewHolder(menuView);
    }

    public void bindMenuHolder(MenuViewHolder holder, int pos) {
        if (holder != null) {
            // Sets only the label; the red-dot view is left as inflated.
            holder.text.setText(menuItems.get(pos));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuHolder((MenuViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return menuItems != null ? menuItems.size() : 0;
    }

    /**
     * A non-static inner class, so it reads the enclosing adapter's clickListener.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text;
        public ImageView redDot;

        public MenuViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            text = (TextView) itemView.findViewById(R.id.gp_game_menu_item_text);
            redDot = (ImageView) itemView.findViewById(R.id.gp_game_menu_item_red_dot);
        }

        @Override
        public void onClick(View view) {
            // The Integer position is tagged on the view even when no listener was given.
            view.setTag(getLayoutPosition());
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
