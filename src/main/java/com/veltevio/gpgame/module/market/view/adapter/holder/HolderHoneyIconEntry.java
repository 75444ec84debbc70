/*
 * Holds a row of honey shortcuts whose click handlers each open a page, and some of them also send
 * a statistics event. The constructor caches the view's context for those handlers and shows or
 * hides the task entry according to FeatureSwitches. Every handler is attached through
 * ButterKnife's @OnClick, which is why ButterKnife.bind runs first.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.market.view.activity.HoneyExchangeRecordsActivity;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry row of honey shortcuts. The task entry's visibility is read once here, so it stays as it
 * was when the holder was created.
 */
public class HolderHoneyIconEntry extends RecyclerView.ViewHolder {

    private Context context;
    private boolean loggedIn;

    public HolderHoneyIconEntry(View rootView) {
        super(rootView);
        ButterKnife.bind(this, rootView);
        context = rootView.getContext();
        // Stored once at construction, while the exchange-record handler reads the login state
        // again on each tap instead.
        loggedIn = UserInfoManager.getInstance().isLogined();
        if (FeatureSwitches.honeyFeatureEnabled) {
            rootView.findViewById(R.id.gp_game_market_honey_icon_entry_task).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.gp_game_market_honey_icon_entry_task).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.gp_game_market_honey_icon_entry_balance_record)
    public void onClickBalanceRecord() {

        ViewJumpManager.openHoneyWithTab(context, 2, 9);
    }

    @OnClick(R.id.gp_game_market_honey_icon_entry_exchange_record)
    public void onClickExchangeRecord() {

        // Branches on the current login state. The statistics report is sent only on the
        // logged-in path.
        if (UserInfoManager.getInstance().isLogined()) {

            VoucherNavigator.openHoneyExchangeRecords(context);
            DataReportUtil.reportEvent(5217);
        } else {

            //导航到未登录时的换货记录页
            ViewJumpManager.openIntentWithLogin(context, new Intent(context, HoneyExchangeRecordsActivity.class), 21);
        }
    }

    @OnClick(R.id.gp_game_market_honey_icon_entry_task)
    public void onClickCollectHoney() {

        // The statistics event carries fromWhere as the string "9" and is reported before the task
        // page opens.
        Map<String, String> extra = new HashMap<>();
        extra.put("fromWhere", String.valueOf(9));
        DataReportUtil.reportExEvent(4060, extra);

        ViewJumpManager.openMakeMoneyTask();
    }

    @OnClick(R.id.gp_game_market_honey_icon_entry_all_goods)
    public void onClickAllGoods() {

        // Opens the full goods list with argument 0, then reports event 5201 after navigating.
        VoucherNavigator.openHoneyMarketAll(context, 0);
        DataReportUtil.reportEvent(5201);
    }
}
