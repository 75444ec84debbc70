/*
 * Holds one BannerInfo as a product with layout hints; unlike BannerItem it has chaining setters
 * for both.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.proto.GameProto;

public class ProductItem {

    public GameProto.BannerInfo product;

    /**
     * Default hints until setLayout replaces them.
     */
    public ItemLayout layout = new ItemLayout();

    public GameProto.BannerInfo getProduct() {
        return product;
    }

    public ProductItem setProduct(GameProto.BannerInfo product) {
        this.product = product;
        return this;
    }

    public ItemLayout getLayout() {
        return layout;
    }

    public ProductItem setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }
}
