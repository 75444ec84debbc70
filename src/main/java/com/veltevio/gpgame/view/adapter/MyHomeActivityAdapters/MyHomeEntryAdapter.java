/*
 * Fills a fixed list of six rows, each with a title string, an icon and a description, all chosen
 * by position in getView. Each row is inflated once and then reused through an EntryViewHolder
 * stored as the view's tag. Because a reused row keeps the settings of its earlier position, every
 * call first resets the dividers and clears or sets the description. Only the level row reads
 * shared state: it asks MyPersonDataManager for the current person data each time the row is
 * bound.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.MyPersonDataManager;
import com.xxlib.utils.StringUtils;

/**
 * Vertical entry list of the personal home page (follows, fans, favourites, drafts, level, medals).
 */
public class MyHomeEntryAdapter extends BaseAdapter {
    Context context;

    public MyHomeEntryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at six to match cases 0 to 5 in getView, so adding a row means
        // changing both.
        return 6;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no data object, so getItem returns null and callers must rely on the
        // position, which getItemId also returns.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EntryViewHolder holder = null;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gp_game_view_my_home_vert_entry, viewGroup, false);
            holder = new EntryViewHolder(view);
            view.setTag(holder);
        } else{
            holder = (EntryViewHolder)view.getTag();
        }
        // Reset both dividers before the switch because a recycled row may still show another
        // position's settings; cases 0 and 4 then show the top divider and case 5 hides the bottom
        // one.
        holder.dividerTop.setVisibility(View.GONE);
        holder.dividerBottom.setVisibility(View.VISIBLE);
        switch(i){
            case 0:
                holder.dividerTop.setVisibility(View.VISIBLE);
                holder.title.setText(R.string.gp_game_my_home_my_follow);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_follow);
                // Cleared on every non-level row so that a view recycled from the level row does
                // not keep its Lv text.
                holder.desc.setText("");
                break;
            case 1:
                holder.title.setText(R.string.gp_game_my_home_my_fans);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_fans);
                holder.desc.setText("");
                break;
            case 2:
                holder.title.setText(R.string.gp_game_my_home_my_collection);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_fav);
                holder.desc.setText("");
                break;
            case 3:
                holder.title.setText(R.string.gp_game_my_home_my_draft);
                holder.icon.setImageResource(R.drawable.gp_game_icon_home_entry_draft);
                holder.desc.setText("");
                break;
            case 4:
                holder.title.setText(R.string.gp_game_my_home_level);
                holder.icon.setImageResource(R.drawable.gp_game_icon_my_level);
                // Falls back to level 0 when no person data has been loaded yet.
                int lv = MyPersonDataManager.getInstance().getPersonData() == null ? 0 :
                        MyPersonDataManager.getInstance().getPersonData().getLevel();
                // The prefix and the number are joined with no space, so a level of 12 shows as
                // Lv12.
                holder.desc.setText(StringUtils.format("%s%d", "Lv", lv));
                holder.dividerTop.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.title.setText(R.string.gp_game_my_home_medal);
                holder.icon.setImageResource(R.drawable.gp_game_icon_my_honor);
                holder.desc.setText("");
                // The last row drops its bottom divider.
                holder.dividerBottom.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    /**
     * Holds the five child views, looked up once when the row is inflated, so that later binds
     * skip findViewById; rootView keeps the row itself.
     */
    class EntryViewHolder {
        public View rootView;
        public ImageView icon;
        public TextView title;
        public TextView desc;
        public View dividerTop;
        public View dividerBottom;
        public EntryViewHolder(View v) {
            this.rootView = v;
            icon = (ImageView) v.findViewById(R.id.iv_item_icon);
            title = (TextView) v.findViewById(R.id.tv_item_title);
            desc = (TextView) v.findViewById(R.id.tv_item_desc);
            dividerTop = v.findViewById(R.id.divider_1);
            dividerBottom = v.findViewById(R.id.divider_2);
        }
    }
}
