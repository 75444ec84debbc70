/*
 * Binds the login prompt row of HolderVoucherLogin. bind stores the login button and tip text as
 * TextViews and makes button clicks call onClickLogin through a debounced listener; unbind nulls
 * both fields.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderVoucherLogin$$ViewBinder<T extends HolderVoucherLogin> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws at bind time if the layout has no such id, naming both the field and the handler
        // in the message.
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_top_navigation_bar_btn, "field 'mBtnLogin' and method 'onClickLogin'");
        target.mBtnLogin = (TextView) finder.castView(view,
                R.id.gp_game_market_holder_top_navigation_bar_btn,
                "field 'mBtnLogin'");
        // Set before view is reassigned below; moving the tips lookup above this line would attach
        // the login handler to the tip text instead.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickLogin();
                    }
                });
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_top_navigation_bar_text, "field 'mTips'");
        target.mTips = (TextView) finder.castView(view,
                R.id.gp_game_market_holder_top_navigation_bar_text,
                "field 'mTips'");
    }

    @Override
    public void unbind(T target) {
        target.mBtnLogin = null;
        target.mTips = null;
    }
    
}
