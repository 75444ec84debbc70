/*
 * Hosts the user's gift screens as three pager tabs: got, booked and out of date. onCreate finds
 * the views, then setupContent builds the fragments and tab items, wires the indicator, adapter
 * and page listener, and selects the starting tab from the "MYGIFT_TAB" extra. Whenever a tab is
 * selected, at start or by paging, selectTab gives the shared title bar to that tab's fragment
 * alone and clears it on the other two. It then broadcasts the tab index locally. The fragments
 * must exist, through initTabItems, before selectTab runs.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.fragment.GiftBookFragment;
import com.veltevio.gpgame.view.fragment.GiftGotFragment;
import com.veltevio.gpgame.view.fragment.MyGiftOutOfDateFragment;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;

public class MyGiftActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    // 标题栏
    private GPGameTitleBar titleBar;

    // ViewPager
    private ViewPagerCompat viewPager;

    // tabPager
    private TabPagerAdapter pagerAdapter;

    // TabIndicator
    private GPTabIndicator tabIndicator;

    /**
     * List order fixes the tab indexes 0, 1, 2 that the switch statements in selectTab and
     * onPageSelected rely on.
     */
    private ArrayList<GPTabIndicator.TabItem> tabItems;

    private GiftGotFragment hasGotFragment;
    private MyGiftOutOfDateFragment outOfDateFragment;
    private GiftBookFragment hasBookFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_open_server_test_activity);
        initContentViews();
        setupContent();
    }

    private void initContentViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        viewPager = (ViewPagerCompat) findViewById(R.id.open_server_test_viewpager_compat);
        tabIndicator = (GPTabIndicator) findViewById(R.id.open_server_test_indicator);
        // Left empty here and filled by initTabItems during setupContent.
        tabItems = new ArrayList<>();
    }

    /**
     * Creates new fragments and appends three items on each call; in the shown flow it runs once
     * per onCreate.
     */
    protected void initTabItems() {
        outOfDateFragment = new MyGiftOutOfDateFragment();
        hasBookFragment = new GiftBookFragment();
        hasGotFragment = new GiftGotFragment();
        // The index given to each item equals its list position, matching the switch cases.
        tabItems.add(new GPTabIndicator.TabItem(0, getString(R.string.gp_game_gift_has_got), false, hasGotFragment));
        tabItems.add(new GPTabIndicator.TabItem(1, getString(R.string.gp_game_gift_has_book), false, hasBookFragment));
        tabItems.add(new GPTabIndicator.TabItem(2, getString(R.string.gp_game_gift_out_of_date), false, outOfDateFragment));
    }

    private void setupContent() {
        // The bar is reset before its title and back button are set.
        titleBar.reset();
        titleBar.setTitle(getString(R.string.gp_game_my_gift));
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int curTab = 0;
        // The extra is not range-checked; a value outside 0 to 2 still broadcasts, but no fragment
        // gets the title bar.
        if (getIntent().hasExtra("MYGIFT_TAB")) {
            curTab = getIntent().getIntExtra("MYGIFT_TAB", 0);
        }
        initTabItems();
        // The indicator starts at tab 0 and is moved to curTab only after the pager has its
        // adapter.
        tabIndicator.setTabItems(0, tabItems, viewPager, this);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setViewTouchMode(false);
        // With the limit equal to the tab count (3), every page is kept alive, so setTitleBar
        // reaches all fragments whichever tab is shown.
        viewPager.setOffscreenPageLimit(tabItems.size());
        tabIndicator.setCurrentTab(curTab);
        // selectTab is called directly so the starting fragment gets the title bar and the
        // broadcast goes out even if no page-change callback fires.
        selectTab(curTab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The report event id depends on the page position; positions outside 0 to 2 report
        // nothing.
        selectTab(position);
        switch (position) {
            case 0:
                DataReportUtil.reportEvent(4003);
                break;
            case 1:
                DataReportUtil.reportEvent(4004);
                break;
            case 2:
                DataReportUtil.reportEvent(4005);
                break;
        }
    }

    /**
     * Exactly one fragment holds the title bar after each call, so only the visible tab can change
     * it.
     */
    private void selectTab(int curTab) {
        switch (curTab) {
            case 0:
                outOfDateFragment.setTitleBar(null);
                hasBookFragment.setTitleBar(null);
                hasGotFragment.setTitleBar(titleBar);
                break;
            case 1:
                outOfDateFragment.setTitleBar(null);
                hasBookFragment.setTitleBar(titleBar);
                hasGotFragment.setTitleBar(null);
                break;
            case 2:
                outOfDateFragment.setTitleBar(titleBar);
                hasBookFragment.setTitleBar(null);
                hasGotFragment.setTitleBar(null);
                break;
        }
        LocalBroadcastManager lbc = LocalBroadcastManager.getInstance(this);
        // Receivers get the selected index under the same "MYGIFT_TAB" key that the starting
        // intent uses.
        Intent intent = new Intent("kMyGiftActivityOnPageSelectedBroadcast");
        intent.putExtra("MYGIFT_TAB", curTab);
        lbc.sendBroadcast(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
