package com.veltevio.gpgame.module.market.view.activity;

import com.veltevio.gpgame.view.activity.SimpleWebViewActivity;

/**
 * The VIP welfare page: the web page at ServerUrls.vipUrl (ViewJumpManager.openVipMarketWeb), shown
 * like any simple web page, with the page's title in the title bar. Its JS bridge opens the VIP
 * markets and the recharge.
 */
public class VIPMarketWebActivity extends SimpleWebViewActivity {
}
