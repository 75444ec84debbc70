/*
 * Shows the honey goods catalogue as a title bar with a back button above a ViewPager whose two
 * pages are HoneyMarketMoreFragment instances, linked to a GPTabIndicator. onCreate looks up the
 * views in initViews. setupViewPager then builds the tabs through initTabs, attaches a
 * TabPagerAdapter and the indicator, and selects the tab named by the launching intent. Page
 * changes drive the statistics, while the scroll and tab-select callbacks are empty.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.market.view.fragment.HoneyMarketMoreFragment;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Two-tab pager. Tab 0 holds HoneyMarketMoreFragment.newInstance(3) and tab 1 holds newInstance(4).
 * Each page change is reported as a statistic.
 */
public class HoneyMarketAllActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener {

    /**
     * 代金券/礼簇
     */
    private GPTabIndicator tabIndicator;
    /**
     * 代金券/礼簇的显示Viewpager
     */
    private ViewPagerCompat viewPager;
    /**
     * 标题栏
     */
    private GPGameTitleBar titleBar;
    /**
     * tab title
     */
    private String[] tabTitles;
    /**
     * tab item
     */
    private ArrayList<GPTabIndicator.TabItem> tabItems;

    /**
     * Kept as fields because the same two instances go into tabItems for the adapter and into the
     * array given to the indicator.
     */
    private HoneyMarketMoreFragment goodsFragment;
    private HoneyMarketMoreFragment giftFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_market_honey_all_activity);
        initViews();
        setupViewPager();
    }

    /**
     * init view
     */
    private void initViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        viewPager = (ViewPagerCompat) this.findViewById(R.id.gp_game_market_honey_all_viewpager_compat);
        tabIndicator = (GPTabIndicator) this.findViewById(R.id.gp_game_market_honey_all_indicator);
        tabItems = new ArrayList<>();
    }

    /**
     * Builds the two fragments and the tab items. tabItems is cleared
     * first, so calling it again doesn't duplicate tabs. tabTitles is filled in the same order as
     * tabItems, so the indicator titles line up with the pages.
     */
    protected void initTabs() {

        goodsFragment = HoneyMarketMoreFragment.newInstance(3);
        giftFragment = HoneyMarketMoreFragment.newInstance(4);

        tabItems.clear();
        tabItems.add(new GPTabIndicator.TabItem(0, getString(R.string.gp_game_market_honey_all_goods_voucher), false, goodsFragment));
        tabItems.add(new GPTabIndicator.TabItem(1, getString(R.string.gp_game_market_honey_all_goods_gift), false, giftFragment));

        tabTitles = new String[2];
        tabTitles[0] = tabItems.get(0).getTitle();
        tabTitles[1] = tabItems.get(1).getTitle();
    }

    /**
     * init viewpager
     */
    private void setupViewPager() {
        titleBar.showLeftImage();
        titleBar.setTitle(getString(R.string.gp_game_market_honey_all_goods_title));
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HoneyMarketAllActivity.this.finish();
            }
        });

        // Opening tab index from the intent extra, 0 when the extra is absent. It is applied only
        // at the end, once the indicator has its tabs.
        int currentPosition = getIntent().getIntExtra("INTENT_KEY_TAB_TYPE", 0);
        initTabs();

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setViewTouchMode(false);
        // The limit equals the tab count, so every page stays alive and switching tabs does not
        // recreate either fragment.
        viewPager.setOffscreenPageLimit(tabItems.size());
        //开始init tab
        tabIndicator.setupTabs(viewPager, tabTitles,
                this, new Fragment[]{goodsFragment,giftFragment});
        // Set after setupTabs. Its callbacks are empty, so page statistics come only from
        // onPageSelected.
        tabIndicator.setOnTabSelectListener(this);
        tabIndicator.setCurrentTab(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 reports event 5202 and page 1 event 5203; any other position reports nothing.
        switch (position) {
            case 0:
                DataReportUtil.reportEvent(5202);
                break;

            case 1:
                DataReportUtil.reportEvent(5203);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
