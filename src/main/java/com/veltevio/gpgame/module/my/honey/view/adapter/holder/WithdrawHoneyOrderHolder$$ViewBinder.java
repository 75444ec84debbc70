/*
 * Looks up the six views of a withdraw-order row and stores them in the matching fields of a
 * WithdrawHoneyOrderHolder; unbind sets all six back to null. Each lookup pairs findRequiredView,
 * which fails with the quoted field name if the id is missing from the layout, with castView,
 * which fails if the found view does not match the field's type. A rename of a layout id or a
 * holder field has to be made here as well.
 */
package com.veltevio.gpgame.module.my.honey.view.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class WithdrawHoneyOrderHolder$$ViewBinder<T extends WithdrawHoneyOrderHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Order time, state and number come first; the same view variable is reused for each
        // lookup, since only the cast result is kept.
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_order_time, "field 'mOrderTime'");
        target.mOrderTime = finder.castView(view, R.id.gp_game_holder_withdraw_honey_order_time, "field 'mOrderTime'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_order_state, "field 'mOrderState'");
        target.mOrderState = finder.castView(view, R.id.gp_game_holder_withdraw_honey_order_state, "field 'mOrderState'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_order_number, "field 'mOrderNumber'");
        target.mOrderNumber = finder.castView(view, R.id.gp_game_holder_withdraw_honey_order_number, "field 'mOrderNumber'");
        // Next are the honey spent and the money earned for the order.
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_order_cost_honey, "field 'mCostHoney'");
        target.mCostHoney = finder.castView(view, R.id.gp_game_holder_withdraw_honey_order_cost_honey, "field 'mCostHoney'");
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_order_earn_money, "field 'mEarnMoney'");
        target.mEarnMoney = finder.castView(view, R.id.gp_game_holder_withdraw_honey_order_earn_money, "field 'mEarnMoney'");
        // The root layout of the row is bound last.
        view = finder.findRequiredView(source, R.id.gp_game_holder_withdraw_honey_order_root, "field 'mOrderRoot'");
        target.mOrderRoot = finder.castView(view, R.id.gp_game_holder_withdraw_honey_order_root, "field 'mOrderRoot'");
    }

    /**
     * Releases all six references, so the holder no longer keeps the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mOrderTime = null;
        target.mOrderState = null;
        target.mOrderNumber = null;
        target.mCostHoney = null;
        target.mEarnMoney = null;
        target.mOrderRoot = null;
    }
}
