/*
 * Holds what a list section header needs: title, layout hints, dense, visible and show-more flags
 * and a click listener, all set through chaining setters. MarketItemFactory builds each one, and
 * its order and goods headers set showMore to true and take visible from whether more items exist.
 */
package com.veltevio.gpgame.module.market.item;

import android.view.View;

public class SectionHeader {

    public String title;

    public ItemLayout layout = new ItemLayout();

    public boolean dense;

    public boolean visible;

    /**
     * Null until set; listeners from the factory capture the arguments they were built with.
     */
    public View.OnClickListener clickListener;

    public boolean showMore;

    public SectionHeader setDense(boolean dense) {
        this.dense = dense;
        return this;
    }

    public SectionHeader setShowMore(boolean showMore) {
        this.showMore = showMore;
        return this;
    }

    public SectionHeader setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public SectionHeader setTitle(String title) {
        this.title = title;
        return this;
    }

    public SectionHeader setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public SectionHeader setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }
}
