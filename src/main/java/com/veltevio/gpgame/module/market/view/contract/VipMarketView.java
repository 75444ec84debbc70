package com.veltevio.gpgame.module.market.view.contract;

/**
 * The VIP welfare market screen as its presenter drives it; getVipLevel is the level whose goods
 * it shows.
 */
public interface VipMarketView extends MarketListView {

    int getVipLevel();
}
