/*
 * Adds nothing, so all row types and list operations come from BaseMarketModuleAdapter.
 */
package com.veltevio.gpgame.module.market.view.adapter;

import android.content.Context;

public class MarketCategoryAdapter extends BaseMarketModuleAdapter {
    public MarketCategoryAdapter(Context context) {
        super(context);
    }

}
