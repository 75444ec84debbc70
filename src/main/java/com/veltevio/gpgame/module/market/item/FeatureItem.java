/*
 * Pairs one GoodsInfo with an enabled flag and layout hints, through setters that return this for
 * chaining.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.model.GameProtos;

public class FeatureItem {

    public GameProtos.GoodsInfo goods;

    /**
     * Created with default hints, and no setter replaces it, so callers change it in place through
     * getLayout.
     */
    public ItemLayout layout = new ItemLayout();

    private boolean enabled;

    public FeatureItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public GameProtos.GoodsInfo getGoods() {
        return goods;
    }

    public FeatureItem setGoods(GameProtos.GoodsInfo goods) {
        this.goods = goods;
        return this;
    }

    public ItemLayout getLayout() {
        return layout;
    }
}
