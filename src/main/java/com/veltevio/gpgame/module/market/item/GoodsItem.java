/*
 * Holds one GoodsInfo for a goods list row, with its divider, position and selection flags and its
 * layout hints, through setters that return this so the factory can chain them. buildGoodsItems
 * and buildGoodsRow create these, taking position from a section or tab id and selected from a
 * has-more flag.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.model.GameProtos;

public class GoodsItem {

    private GameProtos.GoodsInfo goods;

    private boolean divider;

    /**
     * Starts as a fresh default and is replaced by setLayout; both factory builders always supply
     * one.
     */
    public ItemLayout layout = new ItemLayout();

    private int position;

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public GoodsItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public GoodsItem setGoods(GameProtos.GoodsInfo goods) {
        this.goods = goods;
        return this;
    }

    public GoodsItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public GoodsItem setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }

    public GameProtos.GoodsInfo getGoods() {
        return goods;
    }

    public GoodsItem setDivider(boolean divider) {
        this.divider = divider;
        return this;
    }

    public ItemLayout getLayout() {
        return layout;
    }

    public int getPosition() {
        return position;
    }
}
