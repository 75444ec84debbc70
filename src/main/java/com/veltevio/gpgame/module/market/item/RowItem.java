package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.proto.GameProto;

import java.util.ArrayList;

/**
 * Row of game cards from buildDoubleRows; first marks the leading row, and layout innerPos
 * repeats it as 0 or 1.
 */
public class RowItem {

    public ArrayList<GameProto.CardInfo> products;

    public boolean first = false;

    public ItemLayout layout = new ItemLayout();

    public ArrayList<GameProto.CardInfo> getProducts() {
        return products;
    }

    public RowItem setProducts(ArrayList<GameProto.CardInfo> products) {
        this.products = products;
        return this;
    }

    public RowItem setFirst(boolean first) {
        this.first = first;
        return this;
    }

    public RowItem setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }

    public boolean isFirst() {
        return first;
    }

    public ItemLayout getLayout() {
        return layout;
    }
}
