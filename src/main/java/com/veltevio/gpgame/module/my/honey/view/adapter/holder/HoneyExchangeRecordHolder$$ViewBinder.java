/*
 * Connects the three text views of an exchange-record row to the fields of a
 * HoneyExchangeRecordHolder, and clears them again on unbind.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HoneyExchangeRecordHolder$$ViewBinder<T extends HoneyExchangeRecordHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the layout lacks this id, and
        // castView fails if the view does not match the field's type.
        view = finder.findRequiredView(source, R.id.gp_game_holder_honey_exchange_record_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.gp_game_holder_honey_exchange_record_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_honey_exchange_record_honey_count, "field 'mHoneyCount'");
        target.mHoneyCount = finder.castView(view, R.id.gp_game_holder_honey_exchange_record_honey_count, "field 'mHoneyCount'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_honey_exchange_record_timestamp, "field 'mTimestamp'");
        target.mTimestamp = finder.castView(view, R.id.gp_game_holder_honey_exchange_record_timestamp, "field 'mTimestamp'");
    }

    /**
     * Nulling the fields lets the holder stop referencing the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mHoneyCount = null;
        target.mTimestamp = null;
    }
}
