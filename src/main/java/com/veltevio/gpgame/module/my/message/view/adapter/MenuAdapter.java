/*
 * Backs a menu of two entries. The first reads block or cancel block depending on the current
 * block state, and the second opens the block list. Clicks go to a single listener supplied by the
 * caller, with the row's position as the tag, so the listener tells the entries apart by 0 or 1.
 * setBlockState swaps the first entry's text when the state changes.
 */
package com.veltevio.gpgame.module.my.message.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.xxlib.utils.AppContext;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter {

    /**
     * These texts are read once, when the class is first loaded, using the application context
     * rather than the adapter's context.
     */
    private static final String blockText = AppContext.get().getString(R.string.gp_game_mail_chat_block);
    private static final String cancelBlockText = AppContext.get().getString(R.string.gp_game_mail_chat_cancel_block);
    private static final String checkBlockListText = AppContext.get().getString(R.string.gp_game_mail_chat_check_block_list);

    class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;

        public MenuItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = (TextView) itemView.findViewById(R.id.gp_game_menu_item_text);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as laid out, where 0 is the block toggle and 1
            // is the block list entry.
            v.setTag(Integer.valueOf(getLayoutPosition()));
            clickListener.onClick(v);
        }
    }

    private Context context;
    private ArrayList<String> menuItems;
    private View.OnClickListener clickListener;

    public MenuAdapter(Context context, View.OnClickListener clickListener, boolean blocked) {
        this.context = context;
        this.clickListener = clickListener;
        this.menuItems = new ArrayList<String>();
        if (blocked) {
            menuItems.add(cancelBlockText);
        } else {
            menuItems.add(blockText);
        }
        menuItems.add(checkBlockListText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_more_menu_item, viewGroup, false);

        if (itemView != null) {
            return new MenuItemHolder(itemView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The bound position is checked against the list size before indexing into it.
        if (viewHolder != null && getItemCount() > position) {
            ((MenuItemHolder)viewHolder).textView.setText(menuItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return menuItems != null ? menuItems.size() : 0;
    }

    public void setBlockState(boolean blocked) {
        // For example, with blocked true the list becomes cancel block followed by check block
        // list. Only row 0 is rebound, through notifyItemRangeChanged(0, 1).
        if (menuItems != null && menuItems.size() > 0) {
            // the first entry toggles between block and cancel block
            menuItems.remove(0);
            if (blocked) {
                menuItems.add(0, cancelBlockText);
            } else {
                menuItems.add(0, blockText);
            }

            notifyItemRangeChanged(0, 1);
        }
    }
}
