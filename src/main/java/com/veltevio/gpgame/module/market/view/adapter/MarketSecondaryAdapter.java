/*
 * Subclass with no additions; every behaviour comes from BaseMarketModuleAdapter.
 */
package com.veltevio.gpgame.module.market.view.adapter;

import android.content.Context;

public class MarketSecondaryAdapter extends BaseMarketModuleAdapter {

	public MarketSecondaryAdapter(Context context) {
		super(context);
	}
}
