/*
 * Top bar of the honey market that shows either a login prompt or the user's honey balance, with
 * one button whose action depends on which of the two was shown. refresh reads the live login
 * state, draws the matching content and records the state in loggedIn. The click handler then acts
 * on that recorded flag rather than on the current login state. Nothing is drawn until refresh is
 * called.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class HolderHoneyUserInfo extends RecyclerView.ViewHolder {

    @Bind(R.id.gp_game_market_holder_top_navigation_bar_root)
    View mRootView;

    @Bind(R.id.gp_game_market_holder_top_navigation_bar_text)
    TextView mTvTip;

    @Bind(R.id.gp_game_market_holder_top_navigation_bar_btn)
    TextView mBtn;

    private Context context;

    private boolean loggedIn;

    public HolderHoneyUserInfo(View rootView) {
        super(rootView);
        ButterKnife.bind(this, rootView);
        // Starts false, so a tap before the first refresh takes the login-dialog path.
        loggedIn = false;
        context = rootView.getContext();
    }

    public void refresh() {

        if (UserInfoManager.getInstance().isLogined()) {

            // The flag is updated right after drawing, so it matches the content on screen.
            showHoneyBalance();
            loggedIn = true;
        } else {

            showLoginPrompt();
            loggedIn = false;
        }
    }

    private void showLoginPrompt() {

        mBtn.setVisibility(View.VISIBLE);
        mBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gp_game_btn_green_selector));
        mBtn.setTextColor(context.getResources().getColor(android.R.color.white));
        mBtn.setText(context.getString(R.string.gp_game_market_voucher_market_login_im));
        mTvTip.setText(context.getResources().getString(R.string.gp_game_market_honey_market_need_login));
    }

    private void showHoneyBalance() {

        mBtn.setText(context.getString(R.string.gp_game_goods_gain_honey));
        // The button keeps its earn-honey text either way; the switch only decides whether it is
        // visible.
        if (FeatureSwitches.honeyFeatureEnabled) {

            mBtn.setVisibility(View.VISIBLE);
        } else {

            mBtn.setVisibility(View.GONE);
        }

        // highlight the balance that follows the label
        SpannableString pointString = new SpannableString(String.format(context.getResources().getString(R.string.gp_game_market_honey_market_honey_count), PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0)));
        // The colour span starts after the five characters of the label literal and runs to the
        // end, so this assumes the resource text begins with that label. The balance comes from
        // prefs with 0 as the default; for a balance of 120, only the number is coloured.
        pointString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gp_game_goods_vip_tag_current_color)), "我的花蜜：".length(), pointString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvTip.setText(pointString);
    }

    @OnClick(R.id.gp_game_market_holder_top_navigation_bar_btn)
    public void onClickBtn() {

        // Uses the flag from the latest refresh. When logged in it opens the task page and reports
        // 5215 with fromWhere 9; otherwise it shows the login dialog and reports 5200.
        if (loggedIn) {

            ViewJumpManager.openMakeMoneyTask();
            Map<String, String> extra = new HashMap<>();
            extra.put("fromWhere", String.valueOf(9));
            DataReportUtil.reportExEvent(5215, extra);
        } else {

            CommonDialogs.showLoginExpiredDialog(context, null, 21);
            DataReportUtil.reportEvent(5200);
        }
    }
}
