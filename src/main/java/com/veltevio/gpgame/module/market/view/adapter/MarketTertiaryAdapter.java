/*
 * Inherits all row types and list operations from BaseMarketModuleAdapter.
 */
package com.veltevio.gpgame.module.market.view.adapter;

import android.content.Context;

public class MarketTertiaryAdapter extends BaseMarketModuleAdapter {
	public MarketTertiaryAdapter(Context context) {
		super(context);
	}
}
