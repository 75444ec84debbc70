/*
 * Builds the rows of the personal home page's vertical entry list: positions 0 to 5, each with a
 * fixed title, icon and set of dividers. Rows are recycled, so a new view is inflated only when
 * none is handed in, and its holder rides on the view's tag.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;

/**
 * Vertical entry list of the personal home page, in the order of MyHomeActivity's click switch:
 * the home's post entry, its group entry, my posts, my groups, fans and follows.
 */
public class EntriesAdapter extends MyHomeEntryAdapter {
    public EntriesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EntryViewHolder holder = null;
        if(view == null) {
            // Inflated with the list as parent but not attached, so the row gets the list's layout
            // params and the list adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.gp_game_view_my_home_vert_entry, viewGroup, false);
            holder = new EntryViewHolder(view);
            view.setTag(holder);
        } else{
            holder = (EntryViewHolder)view.getTag();
        }
        // The dividers split the rows into two groups, 0 to 1 and 2 to 5. Rows 0 and 2 get a top
        // line, and every row except the last (5) gets a bottom line; for example, row 1 shows
        // only its bottom line and row 2 shows both.
        holder.dividerTop.setVisibility(i == 0 || i == 2 ? View.VISIBLE : View.GONE);
        holder.dividerBottom.setVisibility(i == 5 ? View.GONE : View.VISIBLE);
        // A recycled row may still hold another row's text, so the description is cleared every
        // time.
        holder.desc.setText("");
        switch(i){
            case 0:
                holder.title.setText(R.string.gp_game_account_my_home_entry_post);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_post);
                break;
            case 1:
                holder.title.setText(R.string.gp_game_account_my_home_entry_group);
                holder.icon.setImageResource(R.drawable.gp_game_icon_my_home_groups);
                break;
            case 2:
                holder.title.setText(R.string.gp_game_account_my_home_my_posts);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_post);
                break;
            case 3:
                holder.title.setText(R.string.gp_game_account_my_home_my_groups);
                holder.icon.setImageResource(R.drawable.gp_game_icon_my_home_groups);
                break;
            case 4:
                holder.title.setText(R.string.gp_game_my_home_my_fans);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_fans);
                break;
            case 5:
                holder.title.setText(R.string.gp_game_my_home_my_follow);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_follow);
                break;
        }

        return view;
    }
}
