/*
 * Shows one honey exchange record in a list row: the record's title, its honey count set into a
 * string resource's format pattern, and its timestamp formatted as a time.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ConfigProto;
import com.xxlib.utils.TimeUtils;

public class HoneyExchangeRecordHolder extends RecyclerView.ViewHolder{

    @Bind(R.id.gp_game_holder_honey_exchange_record_title)
    TextView mTitle;
    @Bind(R.id.gp_game_holder_honey_exchange_record_honey_count)
    TextView mHoneyCount;
    @Bind(R.id.gp_game_holder_honey_exchange_record_timestamp)
    TextView mTimestamp;

    public HoneyExchangeRecordHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ConfigProto.ExchangeRecord record){
        mTitle.setText(record.getTitle());
        // The honey count fills the placeholder in the resource's pattern, so the text around the
        // number comes from resources, not from the record.
        mHoneyCount.setText(String.format(itemView.getResources().getString(R.string.gp_game_my_honey_honey_exchange_record_honey_value),record.getHoneyCount()));
        // The stored timestamp is multiplied by 1000 before TimeUtils formats it, so the record's
        // value is treated as seconds, and the 1000L keeps the product in long arithmetic.
        mTimestamp.setText(TimeUtils.formatTime(record.getTimestamp() * 1000L));
    }
}
