/*
 * Holds a list of GoodsInfo entries with layout hints for one list entry.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.model.GameProtos;

import java.util.ArrayList;

public class GoodsListItem {

    /**
     * Null until setGoodsList is called; the list passed in is stored as is, so later changes to
     * it show through here.
     */
    private ArrayList<GameProtos.GoodsInfo> goodsList;

    public ItemLayout layout = new ItemLayout();

    public ArrayList<GameProtos.GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public GoodsListItem setGoodsList(ArrayList<GameProtos.GoodsInfo> goodsList) {
        this.goodsList = goodsList;
        return this;
    }

    public ItemLayout getLayout() {
        return layout;
    }
}
