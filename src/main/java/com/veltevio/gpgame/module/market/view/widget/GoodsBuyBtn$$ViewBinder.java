/*
 * Connects a GoodsBuyBtn's view fields and click handlers to views looked up by id, then clears
 * those fields on unbind. bind finds five required views, casts each to its field's type, and
 * attaches two click listeners that forward to the target's onClickBuy and onBigBtnClick. unbind
 * nulls the same five fields.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.RichTextView;

public class GoodsBuyBtn$$ViewBinder<T extends GoodsBuyBtn>
    implements ButterKnife.ViewBinder<T>
{

    public GoodsBuyBtn$$ViewBinder()
    {
    }

    /**
     * The target is final so the anonymous listeners below can capture it and call back into it.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object obj)
    {
        // The description names both the field and the handler method so a missing id can be
        // reported against both.
        View view = (View)finder.findRequiredView(obj, R.id.gp_game_market_btn_buy, "field 'mBtnBuy' and method 'onClickBuy'");
        target.mBtnBuy = (TextView)finder.castView(view, R.id.gp_game_market_btn_buy, "field 'mBtnBuy'");
        // The debouncing listener drops taps that arrive while a click is still pending, so a
        // quick double tap does not run onClickBuy twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked)
            {
                target.onClickBuy();
            }

        });
        View bigView = (View)finder.findRequiredView(obj, R.id.gp_game_market_big_buy_btn, "field 'mBigBuyBtn' and method 'onBigBtnClick'");
        target.mBigBuyBtn = (TextView)finder.castView(bigView, R.id.gp_game_market_big_buy_btn, "field 'mBigBuyBtn'");
        bigView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked)
            {
                target.onBigBtnClick();
            }

        });
        // These three views only fill fields and get no listener.
        target.mBigBuyBtnStateText = (RichTextView)finder.castView((View)finder.findRequiredView(obj, R.id.gp_game_market_big_buy_btn_state_text, "field 'mBigBuyBtnStateText'"), R.id.gp_game_market_big_buy_btn_state_text, "field 'mBigBuyBtnStateText'");
        target.mBigBuyBtnPriceText = (GoodsPriceTextView)finder.castView((View)finder.findRequiredView(obj, R.id.gp_game_market_big_buy_btn_price_text, "field 'mBigBuyBtnPriceText'"), R.id.gp_game_market_big_buy_btn_price_text, "field 'mBigBuyBtnPriceText'");
        target.mBigBuyBtnLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, R.id.gp_game_market_big_buy_btn_layout, "field 'mBigBuyBtnLayout'"), R.id.gp_game_market_big_buy_btn_layout, "field 'mBigBuyBtnLayout'");
    }

    @Override
    public void unbind(T goodsbuybtn)
    {
        // Nulling the fields lets the views be released once the target no longer uses them.
        goodsbuybtn.mBtnBuy = null;
        goodsbuybtn.mBigBuyBtn = null;
        goodsbuybtn.mBigBuyBtnStateText = null;
        goodsbuybtn.mBigBuyBtnPriceText = null;
        goodsbuybtn.mBigBuyBtnLayout = null;
    }
}
