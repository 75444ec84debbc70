/*
 * Holds a row of game cards with an expanded flag, a row position, launch parameters for its
 * header and layout hints. buildCardRows fills products, position, expanded and layout, while
 * buildGroup fills products, layout and header instead. Setters mostly return this for chaining,
 * but setHeader returns nothing.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.view.adapter.GameItemHolder;

import java.util.ArrayList;

public class  GroupItem {

    private ArrayList<GameProto.CardInfo> products;

    private boolean expanded;

    /**
     * Stays 0 unless setPosition is called, which buildGroup never does.
     */
    private int position = 0;

    /**
     * Null unless set; buildCardRows never sets it.
     */
    public GameItemHolder.LaunchParams header;

    public ItemLayout layout = new ItemLayout();

    public boolean isExpanded() {
        return expanded;
    }

    public GroupItem setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public ArrayList<GameProto.CardInfo> getProducts() {
        return products;
    }

    public GroupItem setProducts(ArrayList<GameProto.CardInfo> products) {
        this.products = products;
        return this;
    }

    public ItemLayout getLayout() {
        return layout;
    }

    public GameItemHolder.LaunchParams getHeader() {
        return header;
    }

    public void setHeader(GameItemHolder.LaunchParams header) {
        this.header = header;
    }

    public GroupItem setLayout(ItemLayout layout) {
        this.layout = layout;
        return this;
    }

    public GroupItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }
}
