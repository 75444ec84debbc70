/*
 * Builds HolderMyStrategy rows for a BaseQuickAdapter list of StrategyItem. Every view type
 * inflates the holder_my_post_common_view layout, and the holder does all of the binding.
 */
package com.ll.llgame.module.my_strategy.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ll.llgame.module.my_strategy.view.holder.HolderMyStrategy;

import com.game.app.module.strategy.model.StrategyItem;

public final class MyStrategyAdapter extends BaseQuickAdapter<StrategyItem, HolderMyStrategy> {

    @Override
    public HolderMyStrategy onCreateViewHolderByType(ViewGroup parent, int viewType) {
        View view = getItemView(com.veltevio.gpgame.R.layout.holder_my_post_common_view, parent);
        return new HolderMyStrategy(view);
    }
}
