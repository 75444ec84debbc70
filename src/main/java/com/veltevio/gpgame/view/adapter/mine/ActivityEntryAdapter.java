/*
 * Fills a vertical list with four fixed entry rows. Each row is chosen by position alone, with no
 * backing data set. getView inflates a row once, keeps its child views in an ActivityEntryHolder
 * tag, and resets the shared visibility state before the position switch sets title, icon and
 * description. Row 0 reads a boolean preference for its red dot. Row 2 reads HoneyManager figures
 * each time it is bound, so its text changes only when the list redraws.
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
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.xxlib.utils.preference.PreferenceUtils;
import com.xxlib.utils.StringUtils;

/**
 * 首页垂直排列的活动入口,包括赚钱，蜂蜜兑换，任务，账单
 */
public class ActivityEntryAdapter extends BaseAdapter {

    private Context context;

    public ActivityEntryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * Returns null for every row, so callers must tell entries apart by position, which getItemId
     * also returns.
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

        ActivityEntryHolder viewHolder;
        // Inflating with attachToRoot false lets the list add the row itself. The holder stored as
        // the tag saves repeated findViewById lookups when the row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gp_game_view_my_activity_vert_entry, parent, false);
            viewHolder = new ActivityEntryHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActivityEntryHolder) convertView.getTag();
        }

        // These resets must run before the switch because a recycled row may still hold another
        // position's state, such as row 3's hidden divider2 or row 0's visible red dot.
        viewHolder.divider1.setVisibility(View.GONE);
        viewHolder.divider2.setVisibility(View.VISIBLE);
        viewHolder.desc.setVisibility(View.VISIBLE);
        viewHolder.redDot.setVisibility(View.GONE);

        switch (position) {
            case 0:
                viewHolder.title.setText(R.string.gp_game_my_make_money_title);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_make_money);
                viewHolder.desc.setText(R.string.gp_game_my_make_money_tips);
                // The default is false, so the dot shows while the preference is unset or false
                // and stays hidden once it is stored as true.
                if (!PreferenceUtils.getBoolean("KEY_IS_NEED_SHOW_MY_EARN_MONEY_RED_DOT", false)) {
                    viewHolder.redDot.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                viewHolder.title.setText(R.string.gp_game_my_honey_exchange_title);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_honey_exchange);
                viewHolder.desc.setText(R.string.gp_game_my_honey_exchange_tips);
                break;
            case 2:
                viewHolder.title.setText(R.string.gp_game_my_task_title);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_task_and_reward);
                // With withdrawable 0 and balance 0 the no-honey text shows. With withdrawable 0
                // and balance 50, the 50 is formatted into the get-all text. With withdrawable 30,
                // the 30 is formatted into the task text whatever the balance.
                if (HoneyManager.getInstance().getHoneyInfo().getWithdrawable() <= 0 && HoneyManager.getInstance().getHoneyInfo().getBalance() <= 0) {
                    viewHolder.desc.setText(R.string.gp_game_my_task_no_honey_tips);
                }
                else if (HoneyManager.getInstance().getHoneyInfo().getWithdrawable() <= 0) {
                    viewHolder.desc.setText(StringUtils.toStyledText(context.getString(R.string.gp_game_my_task_get_all_honey_tips, HoneyManager.getInstance()
                            .getHoneyInfo().getBalance())));
                }
                else {
                    viewHolder.desc.setText(StringUtils.toStyledText(context.getString(R.string.gp_game_my_task_tips,
                            HoneyManager.getInstance()
                            .getHoneyInfo().getWithdrawable())));
                }
                break;
            case 3:
                viewHolder.title.setText(R.string.gp_game_my_bill_title);
                viewHolder.icon.setImageResource(R.drawable.gp_game_icon_my_bill);
                // Row 3 clears any text left by earlier use of the recycled view, and it is the
                // only row that hides divider2.
                viewHolder.desc.setText("");
                viewHolder.divider2.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * Holds the child views found once in the inflated row; root is the row itself.
     */
    private class ActivityEntryHolder {

        public View     root;
        public ImageView icon;
        public TextView  title;
        public TextView  desc;
        public ImageView redDot;
        public View      divider1;
        public View      divider2;


        public ActivityEntryHolder(View view) {
            root = view;
            icon = (ImageView) view.findViewById(R.id.iv_item_icon);
            title = (TextView) view.findViewById(R.id.tv_item_title);
            desc = (TextView) view.findViewById(R.id.tv_item_desc);
            redDot = (ImageView) view.findViewById(R.id.iv_item_red_dot);
            divider1 = view.findViewById(R.id.divider_1);
            divider2 = view.findViewById(R.id.divider_2);
        }

    }
}
