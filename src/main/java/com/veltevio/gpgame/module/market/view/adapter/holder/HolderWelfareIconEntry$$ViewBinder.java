/*
 * Binds the row of entry icons in HolderWelfareIconEntry. Only the honey market red dot is kept in
 * a field, while four buttons get debounced click listeners calling onClickWelfare,
 * onClickHoneyMarket, onClickVoucherMarket and onClickVIP on the holder. bind throws if any id is
 * missing from source. unbind clears the one field and leaves the listeners on the views.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderWelfareIconEntry$$ViewBinder<T extends HolderWelfareIconEntry> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_icon_entry_dot_honey_market, "field 'mHoneyRedDot'");
        // Stored as a plain View, so no cast check is made for the dot.
        target.mHoneyRedDot = view;
        // The four buttons have no fields; each lookup is followed immediately by its listener,
        // since view is overwritten by the next lookup.
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_icon_entry_btn_welfare,
                "method 'onClickWelfare'");
        // The debounced listener ignores a tap that arrives before it re-enables, so a quick
        // double tap calls onClickWelfare once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickWelfare();
                    }
                });
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_icon_entry_btn_honey_market,
                "method 'onClickHoneyMarket'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickHoneyMarket();
                    }
                });
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_icon_entry_btn_voucher_market,
                "method 'onClickVoucherMarket'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickVoucherMarket();
                    }
                });
        // The order of the four buttons does not change the result, because each handler is set
        // right after its own lookup.
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_icon_entry_btn_vip,
                "method 'onClickVIP'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickVIP();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mHoneyRedDot = null;
    }
    
}
