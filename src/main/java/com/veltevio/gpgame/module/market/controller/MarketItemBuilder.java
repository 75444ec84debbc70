package com.veltevio.gpgame.module.market.controller;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.market.item.MarketItemFactory;
import com.veltevio.gpgame.proto.GameProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the market presenters: turns the goods groups of a market page into list rows, a
 * section header and up to two rows of three cards per group. sourceType is the page number the
 * rows report and pass on to the voucher lists they open; getVipLevel the level whose prices
 * the voucher lists show (the user's own by default).
 */
public class MarketItemBuilder {

    protected int sourceType;

    protected ArrayList<Object> buildItems(List<GameProto.GameDetailGroupData> groups, boolean showMore) {
        ArrayList<Object> items = new ArrayList<>();
        int vipLevel = getVipLevel();
        int section = 0;
        for (GameProto.GameDetailGroupData group : groups) {
            if (group.hasCards()) {
                items.add(MarketItemFactory.createOrderHeader(group.getCards(), section, sourceType, showMore, vipLevel, vipLevel > 0));
                items.addAll(MarketItemFactory.buildCardRows(group.getCards(), section, sourceType, vipLevel, showMore));
                section++;
            }
        }
        return items;
    }

    protected int getVipLevel() {
        return UserInfoManager.getUserInfo().getVipLevel();
    }
}
