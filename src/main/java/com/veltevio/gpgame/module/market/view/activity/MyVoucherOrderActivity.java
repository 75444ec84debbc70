/*
 * Shows the user's voucher orders on three pager tabs: all, unpaid and completed, each a
 * MyOrderFragment set up with an order-type ordinal. initFragments must run before initViews,
 * which builds the pager from the tabs list. Each NetTimeUtils event on the bus reloads all three
 * lists. A login-expired order event shows at most one login dialog at a time.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.market.item.OrderEvent;
import com.veltevio.gpgame.module.market.view.fragment.MyOrderFragment;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVoucherOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{

    private GPGameTitleBar titleBar;
    private GPTabIndicator tabIndicator;
    private ArrayList<GPTabIndicator.TabItem> tabs;
    private MyOrderFragment allOrdersFragment;
    private MyOrderFragment unpaidOrdersFragment;
    private MyOrderFragment dealOrdersFragment;
    /**
     * Blocks a second login-expired dialog until the one shown is dismissed.
     */
    private boolean canShowLoginDialog = true;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_market_voucher_my_orders_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // Fills tabs, which initViews hands to the pager adapter and the indicator.
        initFragments();
        initViews();
        EventBus.getDefault().register(this);
    }

    private void initFragments()
    {
        allOrdersFragment = new MyOrderFragment();
        unpaidOrdersFragment = new MyOrderFragment();
        dealOrdersFragment = new MyOrderFragment();
        Bundle args = new Bundle();
        // Each fragment gets its own Bundle. The key carries the OrderType ordinal, so
        // reordering that enum changes which orders a tab shows.
        args.putInt("ORDER_TYPE_KEY", MyOrderFragment.OrderType.ALL.ordinal());
        allOrdersFragment.setArguments(args);
        args = new Bundle();
        args.putInt("ORDER_TYPE_KEY", MyOrderFragment.OrderType.UNPAID.ordinal());
        unpaidOrdersFragment.setArguments(args);
        args = new Bundle();
        args.putInt("ORDER_TYPE_KEY", MyOrderFragment.OrderType.DEAL.ordinal());
        dealOrdersFragment.setArguments(args);
        tabs = new ArrayList<>();
        tabs.add(new GPTabIndicator.TabItem(0, getString(R.string.gp_game_market_voucher_my_orders_tab_all_order), false, allOrdersFragment));
        tabs.add(new GPTabIndicator.TabItem(1, getString(R.string.gp_game_market_voucher_my_orders_tab_unpaid_order), false, unpaidOrdersFragment));
        tabs.add(new GPTabIndicator.TabItem(2, getString(R.string.gp_game_market_voucher_my_orders_tab_deal_order), false, dealOrdersFragment));
    }

    private void initViews()
    {
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_market_voucher_my_orders_title_bar);
        if (titleBar != null)
        {
            titleBar.setTitle(R.string.gp_game_market_voucher_my_orders_title);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            titleBar.hideRightImage();
        }
        tabIndicator = (GPTabIndicator) findViewById(R.id.gp_game_market_voucher_my_orders_indicator);
        if (tabIndicator != null)
        {
            ViewPagerCompat mViewPagerCompat = (ViewPagerCompat) findViewById(R.id.gp_game_market_voucher_my_orders_view_pager_compat);
            if (mViewPagerCompat != null)
            {
                mViewPagerCompat.addOnPageChangeListener(this);
                mViewPagerCompat.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabs));
                // The limit equals the tab count, 3, so all three order pages stay loaded on
                // either side of the current one.
                mViewPagerCompat.setOffscreenPageLimit(tabs.size());
                mViewPagerCompat.setViewTouchMode(false);
            }
            tabIndicator.setTabItems(0, tabs, mViewPagerCompat, this);
        }
        // Called by hand so the first tab's report event is sent, since a ViewPager does not call
        // onPageSelected for the page it starts on.
        onPageSelected(0);
        // Each fragment gets the shared title bar. If the layout had none, they get null.
        allOrdersFragment.setTitleBar(titleBar);
        dealOrdersFragment.setTitleBar(titleBar);
        unpaidOrdersFragment.setTitleBar(titleBar);
    }

    /**
     * Every tick reloads all three tabs, including those off screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false) public void onTimeTick(NetTimeUtils utils)
    {
        if (allOrdersFragment != null)
        {
            allOrdersFragment.refreshList();
        }

        if (unpaidOrdersFragment != null)
        {
            unpaidOrdersFragment.refreshList();
        }

        if (dealOrdersFragment != null)
        {
            dealOrdersFragment.refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false) public void onLoginKeyExpired(OrderEvent event)
    {
        // Other event types are ignored. The flag comes back to true only when the dialog is
        // dismissed.
        if (event.getType() == OrderEvent.OrderEventType.ORDER_LOGIN_KEY_EXPIRED && canShowLoginDialog)
        {
            canShowLoginDialog = false;
            CommonDialogs.showLoginExpiredDialogWithDismiss(this, this, 11, new DialogInterface.OnDismissListener()
            {
                @Override public void onDismiss(DialogInterface dialog)
                {
                    canShowLoginDialog = true;
                }
            });
        }
    }


    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_img:
                finish();
                break;
            case R.id.right_img:
                // Opens the voucher FAQ in a simple web view.
                ViewJumpManager.openSimpleWebView(this, getString(R.string.gp_game_my_vouchers_faq_title), AppConfig.VOUCHER_FAQ_URL);
                break;
        }
    }

    @Override public void onPageScrolled(int i, float v, int i1)
    {
    }

    /**
     * Sends one report event per tab, indexed 0 to 2. Any other index sends nothing.
     */
    @Override public void onPageSelected(int i)
    {
        if (i == 0)
        {
            DataReportUtil.reportEvent(4719);
        }
        else if (i == 1)
        {
            DataReportUtil.reportEvent(4720);
        }
        else if (i == 2)
        {
            DataReportUtil.reportEvent(4721);
        }
    }

    @Override public void onPageScrollStateChanged(int i)
    {
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
