package com.veltevio.gpgame.view.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;

/**
 * 首页水平排列入口，目前包括礼物，代金券，订单，VIP礼包
 */
public class HoriEntryAdapter extends BaseAdapter {

    private Context context;

    public HoriEntryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at four entries. Positions 0–3 each need a case in getView's switch, or a recycled
        // row keeps another entry's text and icon.
        return 4;
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HoriEntryHolder viewHolder;
        // Rows are recycled: a new view stores its holder as a tag and a reused view reads it
        // back, so every field shown must be set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gp_game_view_my_home_hori_entry, parent,
                    false);
            viewHolder = new HoriEntryHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HoriEntryHolder) convertView.getTag();
        }

        switch (position) {
            case 0:
                viewHolder.name.setText(R.string.gp_game_my_voucher);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_voucher);
                // Only the voucher entry sets a badge. The count is read at bind time, so a new
                // count appears only after the list is redrawn.
                viewHolder.setUnreadCount(UnreadMessageEngine.getInstance().getCounter().getVoucherCount());
                break;

            case 1:
                viewHolder.name.setText(R.string.gp_game_my_gift);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_gift);
                break;

            case 2:
                viewHolder.name.setText(R.string.gp_game_market_voucher_my_orders_title);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_order);
                break;

            case 3:
                viewHolder.name.setText(R.string.gp_game_my_vip_welfare);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_vip);
                break;

        }


        return convertView;
    }

    /**
     * Used as a ListView row tag, so the RecyclerView base class only serves as a view holder
     * here.
     */
    private class HoriEntryHolder extends RecyclerView.ViewHolder {

        public View     root;
        public ImageView icon;
        public TextView  name;
        public TextView  unreadCount;


        public HoriEntryHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_entry_icon);
            name = (TextView) itemView.findViewById(R.id.tv_entry_name);
            unreadCount = (TextView) itemView.findViewById(R.id.gp_game_tv_unread_count);
            // The badge starts hidden until setUnreadCount decides.
            unreadCount.setVisibility(View.GONE);
        }

      /**
       * Counts above 99 show the max-count string, and zero or below hides the badge and clears
       * its text. For example, 5 shows "5" and 150 shows the cap.
       */
      public void setUnreadCount(int count) {
            unreadCount.setVisibility(View.VISIBLE);
            if (count > 99) {
                unreadCount.setText(R.string.gp_game_max_count);
            }
            else if (count <= 0) {
                unreadCount.setVisibility(View.GONE);
                unreadCount.setText("");
            }
            else {
                unreadCount.setText(String.valueOf(count));
            }
        }


    }
}
