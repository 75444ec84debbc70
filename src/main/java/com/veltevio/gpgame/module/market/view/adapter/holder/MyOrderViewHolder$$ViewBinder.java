/*
 * Butter Knife binder that fills a MyOrderViewHolder's view fields from its layout and routes
 * three clicks to its handlers. bind must run before those fields are read, and unbind clears
 * them. The order row, the delete button and the deal button each get a DebouncingOnClickListener
 * that calls the target's matching method.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class MyOrderViewHolder$$ViewBinder<T extends MyOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that the finder searches. Each findRequiredView throws if the id is absent
   * and puts the quoted description in its message, so a layout that lacks any of these ids fails
   * at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row view is stored uncast. The same local then takes the listener before the next lookup
    // overwrites it.
    view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item, "field 'mItemView' and method 'onItemClick'");
    target.mItemView = view;
    // Debouncing drops a repeat click that arrives before the listener re-enables itself on the
    // main thread, so a fast double tap fires onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onItemClick();
      }
    });
    // castView converts each found view to the target field's type and throws if the layout's
    // widget is of another class.
    target.mOrderIcon = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_icon, "field 'mOrderIcon'"), R.id.gp_game_market_voucher_my_orders_item_icon, "field 'mOrderIcon'");
    target.mOrderName = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_text_name, "field 'mOrderName'"), R.id.gp_game_market_voucher_my_orders_item_text_name, "field 'mOrderName'");
    target.mUnitPriceText = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_label_unit_price, "field 'mUnitPriceText'"), R.id.gp_game_market_voucher_my_orders_item_label_unit_price, "field 'mUnitPriceText'");
    target.mNumberText = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_label_number, "field 'mNumberText'"), R.id.gp_game_market_voucher_my_orders_item_label_number, "field 'mNumberText'");
    target.mTimeText = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_time, "field 'mTimeText'"), R.id.gp_game_market_voucher_my_orders_item_time, "field 'mTimeText'");
    target.mOrderStatusText = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_status, "field 'mOrderStatusText'"), R.id.gp_game_market_voucher_my_orders_item_status, "field 'mOrderStatusText'");
    target.mTotalPriceLabel = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_label_total, "field 'mTotalPriceLabel'"), R.id.gp_game_market_voucher_my_orders_item_label_total, "field 'mTotalPriceLabel'");
    target.mTotalPriceText = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_text_total_money, "field 'mTotalPriceText'"), R.id.gp_game_market_voucher_my_orders_item_text_total_money, "field 'mTotalPriceText'");
    // Here the lookup and the cast are split so that the found view can both fill mDeleteBtn and
    // take the click listener.
    view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_btn_delete, "field 'mDeleteBtn' and method 'onDeleteBtnClick'");
    target.mDeleteBtn = finder.castView(view, R.id.gp_game_market_voucher_my_orders_item_btn_delete, "field 'mDeleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onDeleteBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_market_voucher_my_orders_item_btn_deal, "field 'mDealBtn' and method 'onDealBtnClick'");
    target.mDealBtn = finder.castView(view, R.id.gp_game_market_voucher_my_orders_item_btn_deal, "field 'mDealBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onDealBtnClick();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, while the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mItemView = null;
    target.mOrderIcon = null;
    target.mOrderName = null;
    target.mUnitPriceText = null;
    target.mNumberText = null;
    target.mTimeText = null;
    target.mOrderStatusText = null;
    target.mTotalPriceLabel = null;
    target.mTotalPriceText = null;
    target.mDeleteBtn = null;
    target.mDealBtn = null;
  }
}
