/*
 * Shows a login prompt row in the voucher detail list. The tip and button texts are set once, in
 * the constructor. Tapping the button opens the login-expired dialog and reports an event.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;

/**
 * @brief 代金券详情登录提示holder
 *
 */
public class HolderVoucherLogin extends RecyclerView.ViewHolder {
	@Bind(R.id.gp_game_market_holder_top_navigation_bar_text) TextView mTips;
	@Bind(R.id.gp_game_market_holder_top_navigation_bar_btn) TextView mBtnLogin;

	private View rootView;
	private Context context;

	public HolderVoucherLogin(View itemView) {
		super(itemView);
		this.rootView = itemView;
		this.context = itemView.getContext();
		// Binding must come before bindTexts, which writes to the bound views.
		ButterKnife.bind(this, itemView);

		bindTexts();
	}

	private void bindTexts() {
		mTips.setText(context.getString(R.string.gp_game_market_voucher_market_need_login));
		mBtnLogin.setText(context.getString(R.string.login_login_btn));
	}

	@OnClick(R.id.gp_game_market_holder_top_navigation_bar_btn) public void onClickLogin() {
		// The null and 15 arguments are passed through to CommonDialogs unchanged.
		CommonDialogs.showLoginExpiredDialog(context, null, 15);
		DataReportUtil.reportEvent(4704);
	}

}
