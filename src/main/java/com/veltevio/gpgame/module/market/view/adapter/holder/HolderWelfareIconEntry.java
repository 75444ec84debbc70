/*
 * Holds the welfare page's row of icon entries. Each of the four click handlers reports an event
 * and then navigates to its page. The honey market handler also hides its red dot and stores false
 * under a preference key.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.prefs.PrefsUtils;

/**
 * 福利界面的图标入口
 *
 */
public class HolderWelfareIconEntry extends RecyclerView.ViewHolder {
	/**
	 * Hidden when the honey market entry is tapped.
	 */
	@Bind(R.id.gp_game_market_holder_icon_entry_dot_honey_market) View mHoneyRedDot;
	private Context context;

	@OnClick(R.id.gp_game_market_holder_icon_entry_welfare_icon) public void onClickWelfare() {
		DataReportUtil.reportEvent(3009);

		// 前往福利页面
		ViewJumpManager.openGiftCenter(context);
	}

	@OnClick(R.id.gp_game_market_holder_icon_entry_honey_market_icon) public void onClickHoneyMarket() {
		// Every market and VIP handler sends "fromWhere" = 2 along with its own event id.
		DataReportUtil.reportKeyValues(3010, "fromWhere", 2);

		// 前往蜜蜂小铺
		VoucherNavigator.openHoneyMarket(context, true);
        mHoneyRedDot.setVisibility(View.GONE);
        // The view is hidden only on this holder. The stored false value is what persists beyond
        // it.
        PrefsUtils.putBoolean("KEY_IS_NEED_SHOW_WELFARE_FRAGMENT_HONEY_ENTRY_DOT", false);
	}

	@OnClick(R.id.gp_game_market_holder_icon_entry_voucher_market_icon) public void onClickVoucherMarket() {
		DataReportUtil.reportKeyValues(3011, "fromWhere", 2);

		// 前往代金券市场
		VoucherNavigator.openVoucherMarket(context);
	}

	@OnClick(R.id.gp_game_market_holder_icon_entry_vip_icon) public void onClickVIP() {
		DataReportUtil.reportKeyValues(3012, "fromWhere", 2);

		// 前往VIP页面
		ViewJumpManager.openVipMarketWeb(context);
	}

	protected HolderWelfareIconEntry() {
		super(null);
	}
}
