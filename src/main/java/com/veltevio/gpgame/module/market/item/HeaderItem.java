package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.model.ActivityProtos;

/**
 * Card for one ActivityItem; buildGoodsCards sets position to its index and puts the same index in
 * the layout's innerPos.
 */
public class HeaderItem {

    public ActivityProtos.ActivityItem product;

    public int position;

    public ItemLayout layout = new ItemLayout();

    public ActivityProtos.ActivityItem getProduct() {
        return product;
    }

    public HeaderItem setProduct(ActivityProtos.ActivityItem product) {
        this.product = product;
        return this;
    }

    public HeaderItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public ItemLayout getLayout() {
        return layout;
    }

    public HeaderItem setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }
}
