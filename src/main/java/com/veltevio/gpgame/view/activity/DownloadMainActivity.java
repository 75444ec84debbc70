/*
 * Hosts a two-page pager holding a download fragment and an update fragment under one title bar,
 * with a count badge on the update tab. setupContent reads the starting tab from the intent,
 * builds the tabs, wires the adapter and indicator, and calls selectTab so the visible fragment
 * gets the title bar. Page swipes go through onPageSelected to the same selectTab, which also
 * broadcasts the chosen index locally. The activity listens to PackageStateManager, so each state
 * change updates updateCount and the badge. onDestroy removes that listener and sends a local
 * finish broadcast.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.fragment.DownloadManagerFragment;
import com.veltevio.gpgame.view.fragment.UpdateManagerFragment;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;

public class DownloadMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PackageStateManager.StateListener {
    private GPGameTitleBar titleBar;
    private ViewPagerCompat viewPager;
    private GPTabIndicator tabIndicator;
    private ArrayList<GPTabIndicator.TabItem> tabItems;
    private DownloadManagerFragment downloadFragment;
    private UpdateManagerFragment updateFragment;
    /**
     * Number of primary items in the latest package state. It starts at 0, so the refreshBadge
     * call in setupContent hides the update badge until the first state change arrives.
     */
    private int updateCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_download_and_update);

        // initViews must run before setupContent, because setupContent uses titleBar, viewPager,
        // tabIndicator and the tabItems list that initViews creates.
        initViews();
        setupContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ends any open page-statistics session before starting this screen's, so every resume
        // starts a fresh session for this page.
        PageStatistics.getInstance().endPage();
        PageStatistics.getInstance().startPage("下载管理");
    }

    private void initViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        viewPager = (ViewPagerCompat) findViewById(R.id.open_server_test_viewpager_compat);
        tabIndicator = (GPTabIndicator) findViewById(R.id.gp_game_viewpager_indicator);
        tabItems = new ArrayList<GPTabIndicator.TabItem>();
    }

    /**
     * The fragments are created here and then used by selectTab, so this must run before any call
     * to selectTab. List positions 0 and 1 match the indices that selectTab switches on.
     */
    protected void initTabItems() {
        updateFragment = new UpdateManagerFragment();
        downloadFragment = new DownloadManagerFragment();
        tabItems.add(new GPTabIndicator.TabItem(0, "下载", false, downloadFragment));
        tabItems.add(new GPTabIndicator.TabItem(1, "更新", false, updateFragment));
    }

    private void setupContent() {
        titleBar.showLeftImage();
        titleBar.setTitle("下载更新管理");
        titleBar.setRightTextWithAction("反馈", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataReportUtil.reportEvent(4051);
                ViewJumpManager.openFeedback(DownloadMainActivity.this);
            }
        });

        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Defaults to tab 0. A caller can pass DOWNLOAD_MAIN_TAB, for example 1, to open on the
        // update page. A value other than 0 or 1 matches no case in selectTab.
        int selectIndex = 0;
        if (getIntent().hasExtra("DOWNLOAD_MAIN_TAB")) {
            selectIndex = getIntent().getIntExtra("DOWNLOAD_MAIN_TAB", 0);
        }

        initTabItems();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabItems));
        viewPager.setViewTouchMode(false);
        // A limit equal to the tab count (2) keeps both fragments attached, so neither page is
        // destroyed when the user pages away from it.
        viewPager.setOffscreenPageLimit(tabItems.size());
        tabIndicator.setTabItems(selectIndex, tabItems, viewPager, this);
        tabIndicator.setCurrentTab(selectIndex);

        // Called directly so the starting tab gets the title bar and its broadcast even if no
        // page-change callback fires for the initial page.
        selectTab(selectIndex);

        PackageStateManager.getInstance().addListener(this);
        // Applies the starting updateCount of 0, which hides the badge on tab 1 until the manager
        // reports.
        refreshBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onStateChanged from touching this activity's views after destruction.
        PackageStateManager.getInstance().removeListener(this);

        // Tells local receivers registered for this action that the screen has been destroyed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("kDownloadMainActivityFinishBroadcast"));
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        selectTab(i);
    }

    /**
     * Expands the title bar on every switch. It then hands the bar to the fragment for the given
     * index and passes null to the other fragment.
     */
    private void selectTab(int index) {
        titleBar.animateExpand();
        // Only the visible page gets the title bar
        switch (index) {
            case 0:
                downloadFragment.onTitleBarReady(titleBar);
                updateFragment.setTitleBar(null);
                break;
            case 1:
                downloadFragment.onTitleBarReady(null);
                updateFragment.setTitleBar(titleBar);
                break;
        }

        // Sends the selected index under DOWNLOAD_MAIN_TAB, the same key that the launch intent
        // uses for the starting tab.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent broadcastIntent = new Intent("kDownloadMainActivityOnPageSelectedBroadcast");
        broadcastIntent.putExtra("DOWNLOAD_MAIN_TAB", index);
        broadcastManager.sendBroadcast(broadcastIntent);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onStateChanged(final PackageStateData searchEvent) {
        // The badge number is the size of the state's primary item list. For example, 3 items show
        // 3 on the update tab, and an empty list hides the badge.
        updateCount = searchEvent.getPrimaryItems().size();
        refreshBadge();
    }

    private void refreshBadge() {
        if (updateCount <= 0) {
            tabIndicator.hideBadge(1);
        } else {
            tabIndicator.showBadge(1, updateCount);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Return to the main activity when it is no longer running
        if (GPMainActivity.instance == null) {
            startActivity(new Intent(this, GPMainActivity.class));
        } else if (GPMainActivity.instance.getTaskId() <= 0) {
            startActivity(new Intent(this, GPMainActivity.class));
        }
        // The slide transition is applied in both branches, after the main activity may have been
        // started.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
