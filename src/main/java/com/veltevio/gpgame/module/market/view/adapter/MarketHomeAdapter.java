/*
 * Uses BaseMarketModuleAdapter unchanged for row types and list handling.
 */
package com.veltevio.gpgame.module.market.view.adapter;

import android.content.Context;

public class MarketHomeAdapter extends BaseMarketModuleAdapter {

	public MarketHomeAdapter(Context context) {
		super(context);
	}

}
