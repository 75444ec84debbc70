/*
 * Hosts two tabs for another user identified by uin, posts and photos, each a fragment in a
 * ViewPager. onCreate finishes at once when kUinIntentKey is missing or negative. Otherwise
 * initViews finds the views, and setupViewPager builds the tabs, the pager and the start tab from
 * TA_EVENT_TAB. Each selection, at start and on every page change, hands the shared title bar to
 * the visible fragment only and broadcasts the position locally.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.fragment.TaEventPostFragment;
import com.veltevio.gpgame.view.fragment.TaEventPhotoFragment;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;

/**
 * 他人的动态界面，包含帖子和照片两个标签页
 *
 */
public class TaEventActivity extends com.veltevio.gpgame.view.activity.BaseActivity implements ViewPager.OnPageChangeListener {

    private GPGameTitleBar titleBar;
    private ArrayList<GPTabIndicator.TabItem> tabs;
    private GPTabIndicator tabIndicator;
    private ViewPagerCompat viewPager;
    /**
     * The target user's id from the intent; -1 when absent, which ends the activity in onCreate.
     */
    private int uin;

    private TaEventPostFragment postFragment;
    private TaEventPhotoFragment photoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_game_open_server_test_activity);
        uin = getIntent().getIntExtra("kUinIntentKey", -1);
        if (uin < 0) {
            finish();
            return;
        }
        initViews();
        setupViewPager();
    }

    private void initViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        viewPager = (ViewPagerCompat) findViewById(R.id.open_server_test_viewpager_compat);
        tabIndicator = (GPTabIndicator) findViewById(R.id.open_server_test_indicator);
        tabs = new ArrayList<GPTabIndicator.TabItem>();
    }

    /**
     * setUin is static and runs before each fragment is constructed. This must happen before
     * notifyTabSelected, which dereferences both fragments.
     */
    protected void createTabs() {
        TaEventPostFragment.setUin(uin);
        postFragment = new TaEventPostFragment();
        TaEventPhotoFragment.setUin(uin);
        photoFragment = new TaEventPhotoFragment();

        tabs.add(new GPTabIndicator.TabItem(0, "Ta的帖子", false, postFragment));
        tabs.add(new GPTabIndicator.TabItem(1, "Ta的照片", false, photoFragment));
    }

    private void setupViewPager() {
        titleBar.showLeftImage();
        titleBar.setTitle("Ta的动态");
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The start tab is 0 when TA_EVENT_TAB is absent. 0 selects posts and 1 photos; any other
        // value matches no case in notifyTabSelected.
        final int idx;
        if (getIntent().hasExtra("TA_EVENT_TAB")) {
            idx = getIntent().getIntExtra("TA_EVENT_TAB", 0);
        } else {
            idx = 0;
        }
        createTabs();
        // The indicator starts on tab 0 and is moved to idx only after the adapter is attached.
        tabIndicator.setTabItems(0, tabs, viewPager, this);
        TabPagerAdapter mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.addOnPageChangeListener(this);

        // set adapter to ViewPager
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setViewTouchMode(false);
        // A limit equal to the tab count keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabIndicator.setCurrentTab(idx);
        // Called directly for the start tab, because onPageSelected may not fire when the pager is
        // already on that page.
        notifyTabSelected(idx);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        notifyTabSelected(position);
        switch (position) {
            case 0:
                DataReportUtil.reportEvent(5015);
                break;
            case 1:
                DataReportUtil.reportEvent(5016);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Gives titleBar to the fragment at position and null to the other, so only one fragment holds
     * it. The tab index is then sent as TA_EVENT_TAB through LocalBroadcastManager, which delivers
     * only within this app's process.
     */
    private void notifyTabSelected(int position) {
        switch (position) {
            case 0:
                postFragment.setTitleBar(titleBar);
                photoFragment.setTitleBar(null);
                break;
            case 1:
                postFragment.setTitleBar(null);
                photoFragment.setTitleBar(titleBar);
                break;
        }

        LocalBroadcastManager lm = LocalBroadcastManager.getInstance(TaEventActivity.this);
        Intent notifyIntent = new Intent("kTaEventActivityOnPageSelectedBroadcast");
        notifyIntent.putExtra("TA_EVENT_TAB", position);
        lm.sendBroadcast(notifyIntent);
    }
}
