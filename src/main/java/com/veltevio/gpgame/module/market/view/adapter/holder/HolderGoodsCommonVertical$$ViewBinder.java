/*
 * Binds a market goods holder's view fields to widgets in its layout and routes a tap on the root
 * view to the holder's item handler. bind finds each required view by resource id in the source,
 * casts it to the field's type and assigns it. A missing id or a mismatched type stops binding
 * with an error that names the field. unbind clears those fields, so the holder's fields can be
 * read only between a bind and the following unbind.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * Bounding T lets this binder serve HolderGoodsCommonVertical and any subclass that inherits these
 * fields.
 */
public class HolderGoodsCommonVertical$$ViewBinder<T extends HolderGoodsCommonVertical> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each lookup overwrites it before the cast that
        // reads it.
        View view;
        // The quoted string is only the description used in the error if the view is absent.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_iv_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_iv_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_btn_buy, "field 'mBtnBuy'");
        target.mBtnBuy = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_btn_buy, "field 'mBtnBuy'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_tv_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_tv_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_original_price, "field 'mOriginalPrice'");
        target.mOriginalPrice = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_original_price, "field 'mOriginalPrice'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_current_price_layout, "field 'mCurrentPriceLayout'");
        target.mCurrentPriceLayout = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_current_price_layout, "field 'mCurrentPriceLayout'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_unLogin_price_tip, "field 'mUnLoginPriceTip'");
        target.mUnLoginPriceTip = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_unLogin_price_tip, "field 'mUnLoginPriceTip'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_price_tag_left, "field 'mPriceTagLeft'");
        target.mPriceTagLeft = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_price_tag_left, "field 'mPriceTagLeft'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_price_tag_Right, "field 'mPriceTagRight'");
        target.mPriceTagRight = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_price_tag_Right, "field 'mPriceTagRight'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_current_price, "field 'mCurrentPrice'");
        target.mCurrentPrice = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_current_price, "field 'mCurrentPrice'");
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_inventory, "field 'mInventory'");
        target.mInventory = finder.castView(view, R.id.gp_game_market_holder_goods_common_vertical_inventory, "field 'mInventory'");
        // The root view is not stored in any field, so the listener is reachable only through the
        // view itself.
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_common_vertical_root_view, "method 'onClickItem'");
        // The debouncing listener drops a second tap that arrives before the first has finished,
        // so a double tap runs onClickItem once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem();
            }
        });
    }

    /**
     * Clears the ten fields bind assigned and leaves the root view's click listener in place.
     */
    @Override
    public void unbind(T target) {
        target.mIcon = null;
        target.mBtnBuy = null;
        target.mName = null;
        target.mOriginalPrice = null;
        target.mCurrentPriceLayout = null;
        target.mUnLoginPriceTip = null;
        target.mPriceTagLeft = null;
        target.mPriceTagRight = null;
        target.mCurrentPrice = null;
        target.mInventory = null;
    }
}
