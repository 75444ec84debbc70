package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.model.AppProtos;

/**
 * One gift row; divider is false only for the gift that is last in the full source list.
 */
public class GiftItem {

    public AppProtos.GiftInfo gift;

    public boolean divider;

    public ItemLayout layout = new ItemLayout();

    public AppProtos.GiftInfo getGift() {
        return gift;
    }

    public GiftItem setGift(AppProtos.GiftInfo gift) {
        this.gift = gift;
        return this;
    }

    public GiftItem setDivider(boolean divider) {
        this.divider = divider;
        return this;
    }

    public ItemLayout getLayout() {
        return layout;
    }

    public GiftItem setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }
}
