/*
 * Binds one consumption bill to a list row. The header shows the channel with any sub-channel, the
 * amount as a negative figure and a formatted time. A nested ShowAllListView lists the separate
 * payment methods. The inner adapter receives the bill through setBill. Its getCount decides which
 * methods have a positive amount and records each method's row in a map, and getView reads that
 * map back to pick the label and amount for a row. The map is keyed by the label strings the
 * holder loads in its constructor, so those must be set before the adapter is used.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.list.ShowAllListView;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;

public class ConsumeBillHolder extends BaseItemHolder {

    class ConsumeMethodAdapter extends BaseAdapter {
        class ConsumeMethodViewHolder extends RecyclerView.ViewHolder {

            public TextView amountView;
            public TextView channelView;

            public ConsumeMethodViewHolder(View itemView) {
                super(itemView);

                amountView = (TextView) itemView.findViewById(R.id.tv_consume_method_amount);
                channelView = (TextView) itemView.findViewById(R.id.tv_consume_method_channel);
            }
        }

        private MessageProtos.ConsumeBill bill = null;
        /**
         * Maps each method label to its row, or to -1 when the method has no row. It is rebuilt by
         * every getCount call, and getView reads the positions that getCount last computed.
         */
        private HashMap<String, Integer> methodPositions = new HashMap<>();

        public void setBill(MessageProtos.ConsumeBill bill) {
            this.bill = bill;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Rows go in a fixed order of voucher, guobi, recharge, skipping zero amounts. For
            // example, voucher 0, guobi 5 and recharge 3 give guobi row 0, recharge row 1, voucher
            // -1 and a count of 2. A null bill gives 0 rows.
            int count = 0;
            if (bill != null) {
                // All three are reset to -1 first, so a method from an earlier bill does not keep
                // its old row.
                methodPositions.put(guobiLabel, -1);
                methodPositions.put(voucherLabel, -1);
                methodPositions.put(rechargeLabel, -1);
                if (bill.getVoucherAmount() > 0) {
                    methodPositions.put(voucherLabel, count++);
                }
                if (bill.getGuobiAmount() > 0) {
                    methodPositions.put(guobiLabel, count++);
                }
                if (bill.getRechargeAmount() > 0) {
                    methodPositions.put(rechargeLabel, count++);
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConsumeMethodViewHolder vh = null;
            // Reuses the holder stored in the view tag when the list hands back a recycled row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gp_game_item_my_bill_consume_method,
                        parent, false);
                vh = new ConsumeMethodViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ConsumeMethodViewHolder) convertView.getTag();
            }
            if (bill != null) {
                // The map value is unboxed and compared with the row number. -1 never matches a
                // real position, so methods without a row are skipped.
                if (methodPositions.get(voucherLabel) == position) {
                    // Consume type 1 shows the card label on the voucher row, but the amount still
                    // comes from getVoucherAmount.
                    if (bill.getConsumeType() == 1) {
                        vh.channelView.setText(cardLabel);
                    } else {
                        vh.channelView.setText(voucherLabel);
                    }
                    vh.amountView.setText(StringUtils.format("%s",
                            new Object[]{"- " + bill.getVoucherAmount()}));
                } else if (methodPositions.get(guobiLabel) == position) {
                    vh.channelView.setText(guobiLabel);
                    vh.amountView.setText(StringUtils.format("%s",
                            new Object[]{"- " + bill.getGuobiAmount()}));
                } else if (methodPositions.get(rechargeLabel) == position) {
                    // The recharge row shows the channel taken from the bill rather than a fixed
                    // label.
                    vh.channelView.setText(bill.getRechargeChannel());
                    vh.amountView.setText(StringUtils.format("%s",
                            new Object[]{"- " + bill.getRechargeAmount()}));
                }
            }
            return convertView;
        }
    }

    View divider;
    TextView timeView, amountView,
            channelView, statusView;
    ShowAllListView methodList;

    /**
     * Loaded once from resources in the constructor. They serve both as row labels and as keys of
     * the adapter's position map.
     */
    String voucherLabel, guobiLabel, rechargeLabel, cardLabel;

    BaseActivity activity;

    ConsumeMethodAdapter methodAdapter;
    Context context;

    public ConsumeBillHolder(View itemView, RecyclerView recyclerView, BaseActivity activity) {
        super(itemView, recyclerView);
        context = itemView.getContext();
        voucherLabel = context.getString(R.string.gp_game_consume_type_voucher);
        cardLabel = context.getString(R.string.gp_game_consume_type_card);
        guobiLabel = context.getString(R.string.gp_game_consume_type_guobi);
        rechargeLabel = context.getString(R.string.gp_game_consume_type_recharge);

        this.activity = activity;
        divider = findView(R.id.divider);
        methodList = (ShowAllListView) findView(R.id.lv_consume_methods);
        channelView = (TextView) findView(R.id.tv_consume_channel);
        timeView = (TextView) findView(R.id.tv_consume_time);
        amountView = (TextView) findView(R.id.tv_consume_amount);
        statusView = (TextView) findView(R.id.tv_consume_status);

        methodAdapter = new ConsumeMethodAdapter();
        methodList.setAdapter(methodAdapter);
    }

    @Override
    public void bindData(Object... params) {
        // Clears the nested list's dividers on each bind.
        methodList.setDivider(null);

        MessageProtos.ConsumeBill bill = (MessageProtos.ConsumeBill) params[0];
        boolean isLast = (Boolean) params[1];

        // The bottom divider shows only under the last bill.
        divider.setVisibility(isLast ? View.VISIBLE : View.GONE);
        String channel = null;
        // A sub-channel is added in parentheses, so channel A with sub-channel B shows as A(B).
        if (!TextUtils.isEmpty(bill.getChannel())) {
            channel = bill.getChannel();
        }
        if (!TextUtils.isEmpty(bill.getSubChannel()))
            channel = channel + "(" + bill.getSubChannel() + ")";
        channelView.setText(channel);
        // An amount of 30, for example, is shown as "- 30".
        amountView.setText(StringUtils.format("%s", new Object[]{"- " + bill.getAmount()}));
        // Bill time is multiplied by 1000 before formatting, so it is taken as seconds.
        timeView.setText(RechargeHolder.formatTime(bill.getTime() * 1000l));
        // Passing the bill last triggers notifyDataSetChanged, which makes the nested list recount
        // and rebuild its method rows.
        methodAdapter.setBill(bill);
    }
}
