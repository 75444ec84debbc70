/*
 * Holds one GiftInfo with a divider flag and layout hints, filled by buildGifts through setters
 * that return this.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.proto.GiftProtos;

public class GiftItem {

    public GiftProtos.GiftInfo gift;

    /**
     * buildGifts sets this on every gift it keeps except the last entry of its input list.
     */
    public boolean divider;

    public ItemLayout layout = new ItemLayout();

    public GiftProtos.GiftInfo getGift() {
        return gift;
    }

    public GiftItem setGift(GiftProtos.GiftInfo gift) {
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
