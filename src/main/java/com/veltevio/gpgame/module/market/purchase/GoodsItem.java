/*
 * Mutable pairing of a GoodsInfo message and a purchase count. setGoods returns the same object so
 * calls can be chained, and count has no setter after construction.
 */
package com.veltevio.gpgame.module.market.purchase;

import com.veltevio.gpgame.model.GameProtos;

public class GoodsItem
{

    public GameProtos.GoodsInfo goods; // 商品信息

    public int count; // 购买数量

    public GoodsItem(GameProtos.GoodsInfo goods, int count)
    {
        this.goods = goods; this.count = count;
    }

    public GameProtos.GoodsInfo getGoods()
    {
        return goods;
    }

    public GoodsItem setGoods(GameProtos.GoodsInfo goods)
    {
        this.goods = goods;
        return this;
    }

    public int getCount()
    {
        return count;
    }
}
