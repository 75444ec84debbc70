/*
 * Fills a vertical list with three fixed entry rows, each chosen by position alone. getView
 * inflates the row layout once and stores a VertEntryHolder as its tag. It then resets both
 * dividers and sets the title, icon and an empty description for that position.
 */
package com.veltevio.gpgame.view.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;

/**
 * 首页垂直排列入口,包括设置，意见反馈，分享
 */
public class VertEntryAdapter extends BaseAdapter {

    private Context context;

    public VertEntryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // getView only handles positions 0 to 2. Raising this count without adding a case leaves
        // the extra rows with whatever a recycled view last showed.
        return 3;
    }

    /**
     * Rows are known only by position; getItem gives null for all of them and getItemId echoes the
     * position.
     */
    @Override public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VertEntryHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gp_game_view_my_home_vert_entry, parent, false);
            viewHolder = new VertEntryHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VertEntryHolder) convertView.getTag();
        }

        // Every row gets divider1 hidden and divider2 shown. Unlike ActivityEntryAdapter, no case
        // changes them afterwards, so all rows look alike.
        viewHolder.divider1.setVisibility(View.GONE);
        viewHolder.divider2.setVisibility(View.VISIBLE);

        switch (position) {
            case 0:
                viewHolder.title.setText(R.string.gp_game_setting);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_settings);
                // The description is cleared on every row, so a reused view never keeps earlier
                // text.
                viewHolder.desc.setText("");
                break;
            case 1:
                viewHolder.title.setText(R.string.gp_game_feedback_suggest);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_feedback);
                viewHolder.desc.setText("");
                break;
            case 2:
                viewHolder.title.setText(R.string.gp_game_my_share_guopan);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_share);
                viewHolder.desc.setText("");
                break;
        }

        return convertView;
    }

    /**
     * Caches the row's child views once per inflation. Unlike ActivityEntryHolder, it has no red
     * dot.
     */
    class VertEntryHolder {

        public View     root;
        public ImageView icon;
        public TextView  title;
        public TextView  desc;
        public View      divider1;
        public View      divider2;


        public VertEntryHolder(View view) {
            root = view;
            icon = (ImageView) view.findViewById(R.id.iv_item_icon);
            title = (TextView) view.findViewById(R.id.tv_item_title);
            desc = (TextView) view.findViewById(R.id.tv_item_desc);
            divider1 = view.findViewById(R.id.divider_1);
            divider2 = view.findViewById(R.id.divider_2);
        }

    }
}
