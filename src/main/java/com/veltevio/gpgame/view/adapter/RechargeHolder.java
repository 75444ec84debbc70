/*
 * Binds a recharge record row with its channel, time and amount. It also provides formatTime,
 * which ConsumeBillHolder uses as well, to show times relative to the current date.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.BaseItemHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RechargeHolder extends BaseItemHolder {

    View divider;
    TextView timeView, amountView,
            channelView, statusView;


    BaseActivity activity;

    Context context;

    public RechargeHolder(View itemView, RecyclerView recyclerView, BaseActivity activity) {
        super(itemView, recyclerView);
        this.activity = activity;
        context = itemView.getContext();
        divider = findView(R.id.divider);
        channelView = (TextView) findView(R.id.tv_recharge_channel);
        timeView = (TextView) findView(R.id.tv_recharge_time);
        amountView = (TextView) findView(R.id.tv_recharge_amount);
        statusView = (TextView) findView(R.id.tv_recharge_status);

    }

    @Override
    public void bindData(Object... params) {
        // params are the record and a Boolean last-item flag; the divider shows only under the
        // last row.
        MessageProtos.RechargeRecord record = (MessageProtos.RechargeRecord) params[0];
        boolean isLast = (Boolean) params[1];
        divider.setVisibility(isLast ? View.VISIBLE : View.GONE);
        channelView.setText(record.getChannel());
        // Record time is in seconds and is scaled to milliseconds.
        timeView.setText(formatTime(record.getTime() * 1000l));
        amountView.setText(String.valueOf(record.getAmount()));
    }

    /**
     * Takes milliseconds and checks year, then month, then day against now. For example, on 10
     * March a time on 9 March gives 昨天 HH:mm and one on 10 March gives 今天 HH:mm, while a different
     * year gives yyyy-MM-dd HH:mm.
     */
    public static String formatTime(long time) {
        Calendar current = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        if (target.get(Calendar.YEAR) != current.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(time));
        }
        // A different month in the same year uses MM-dd HH:mm, so the last day of the previous
        // month is never shown as yesterday.
        if (target.get(Calendar.MONTH) != current.get(Calendar.MONTH)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date(time));
        }
        // The day difference is exactly 1 only for the day before. A later day in the same month
        // gives a negative difference and falls through to the last format.
        if (current.get(Calendar.DAY_OF_MONTH) - target.get(Calendar.DAY_OF_MONTH) == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(time));
        }
        if (current.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
            return "今天 " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(time));
        }
        // Any other day of the same month, earlier or later, ends here.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date(time));
    }
}
