/*
 * Looks up the row container in the holder's view by id, failing if it is absent, casts it to the
 * field's declared type and assigns it. unbind clears that one field again so the holder drops its
 * reference to the view.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HolderGoodsThreeCell$$ViewBinder<T extends HolderGoodsThreeCell> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gp_game_market_holder_goods_three_cell_root_view, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.gp_game_market_holder_goods_three_cell_root_view, "field 'mRootView'");
    }

    @Override
    public void unbind(final T target) {
        target.mRootView = null;
    }
}
