/*
 * Shows one row of the withdraw-config list. bindConfig fills the amount and honey-cost texts,
 * marks the row selected when its position matches the adapter's selection, and installs a click
 * handler. A click passes the row's position and config to the ItemSelectListener that the adapter
 * attaches right after construction, then records a report event.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.pay.crypto.MoneyFormat;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description #兑换配置列表item
 */
public class WithdrawHoneyConfigHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.gp_game_holder_withdraw_honey_config_moneys)
    TextView mMoneys;
    @Bind(R.id.gp_game_holder_withdraw_honey_config_honeys)
    TextView mHoneys;
    @Bind(R.id.gp_game_holder_withdraw_honey_config_root)
    RelativeLayout mRoot;
    /**
     * Set through setListener; while it is null, clicks do nothing, not even the report.
     */
    private ItemSelectListener listener;

    public WithdrawHoneyConfigHolder(View itemView) {
        super(itemView);
        // Fills the three @Bind fields from itemView, so they are usable in bindConfig from then
        // on.
        ButterKnife.bind(this, itemView);
    }

    public void bindConfig(final ConfigProto.WithdrawConfig config, int selectedPosition, final int position) {
        // Both strings are format patterns from resources; the amount goes through
        // MoneyFormat.formatPrice before insertion, while the honey cost is inserted as is.
        mMoneys.setText(String.format(itemView.getContext().getString(R.string.gp_game_my_honey_earn_money), MoneyFormat.formatPrice(config.getAmount())));
        mHoneys.setText(String.format(itemView.getContext().getString(R.string.gp_game_my_honey_cost_honey), config.getHoneyCost()));
        // Both branches set all three views, because a recycled holder may still carry the
        // selected state of a row shown earlier.
        if (selectedPosition == position) {
            mRoot.setSelected(true);
            mMoneys.setSelected(true);
            mHoneys.setSelected(true);
        } else {
            mRoot.setSelected(false);
            mMoneys.setSelected(false);
            mHoneys.setSelected(false);
        }
        // A fresh listener is set on every bind, so a click carries this bind's position and
        // config, not those of an earlier row.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(position, config);
                    Map<String, String> dataReportIibMap = new HashMap<String, String>();
                    dataReportIibMap.put("money", MoneyFormat.formatPrice(config.getAmount()));
                    // The event carries the formatted amount under the key "money".
                    DataReportUtil.reportExEvent(6203, dataReportIibMap);
                }
            }
        });
    }

    /**
     * Returns this so the adapter can chain the call onto the constructor.
     */
    public WithdrawHoneyConfigHolder setListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ItemSelectListener {

        void onItemSelected(int position, ConfigProto.WithdrawConfig config);
    }
}
