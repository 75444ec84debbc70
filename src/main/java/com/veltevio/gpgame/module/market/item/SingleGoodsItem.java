/*
 * Holds one CardInfo for a single-item row with divider, position and selection flags and layout
 * hints, set through setters that return this for chaining.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.proto.GameProto;

/**
 * One card shown on its own. buildSingleItems stores the row index as position and the section in
 * layout modulePos, and leaves selected false.
 */
public class SingleGoodsItem {

    public GameProto.CardInfo goods;

    /**
     * buildSingleItems always sets this to true.
     */
    private boolean divider;

    /**
     * Starts as a fresh default and is replaced by setLayout; buildSingleItems supplies one tagged
     * with the group's header title.
     */
    public ItemLayout layout = new ItemLayout();

    /**
     * Stays 0 until setPosition is called.
     */
    private int position;

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public SingleGoodsItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public SingleGoodsItem setGoods(GameProto.CardInfo goods) {
        this.goods = goods;
        return this;
    }

    public SingleGoodsItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public SingleGoodsItem setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }

    public GameProto.CardInfo getGoods() {
        return goods;
    }

    public SingleGoodsItem setDivider(boolean divider) {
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
