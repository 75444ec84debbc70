/*
 * Wraps a purchase GoodsItem with a selected flag and an int id, through setters that return this
 * for chaining.
 */
package com.veltevio.gpgame.module.market.item;

public class ProductWrapper {

    /**
     * Fully qualified because this package has its own GoodsItem class of the same name.
     */
    private com.veltevio.gpgame.module.market.purchase.GoodsItem data;

    /**
     * Starts false until setSelected changes it.
     */
    private boolean selected = false;

    private int id;

    public ProductWrapper setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public ProductWrapper setData(com.veltevio.gpgame.module.market.purchase.GoodsItem data) {
        this.data = data;
        return this;
    }

    public com.veltevio.gpgame.module.market.purchase.GoodsItem getData() {
        return data;
    }

    public ProductWrapper setId(int id) {
        this.id = id;
        return this;
    }

    public int getId() {
        return id;
    }
}
