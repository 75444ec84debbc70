/*
 * Base activity for screens that pair a tab indicator with a pager of fragments. onCreate inflates
 * the shared layout, binds the views and shows the loading state. It then lets the subclass
 * configure the title bar and calls showContent, which runs initTabData, then setupTabs, and then
 * hides the state layout. Subclasses supply matching fragment and tab-name arrays; setupTabs turns
 * them into tab items, wires the indicator and the adapter, registers this activity as page
 * listener and selects the tab named by the intent. Subclasses can override the empty page
 * callbacks to react to page changes.
 */
package com.veltevio.gpgame.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有需要ViewPager + Tab的地方都用这个Activity来进行统一。
 */
public abstract class BaseTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.gp_game_activity_base_tab_title_bar)
    protected GPGameTitleBar mTitleBar;

    @Bind(R.id.gp_game_activity_base_tab_indicator)
    protected GPTabIndicator mTabIndicator;

    @Bind(R.id.gp_game_activity_base_tab_view_pager_compat)
    protected ViewPagerCompat mViewPager;

    @Bind(R.id.gp_game_activity_base_tab_state_layout)
    protected GPGameStateLayout mStateLayout;

    /**
     * Recreated empty on each initTabData call and filled in setupTabs with one item per fragment
     * index; it is the list the pager adapter is built from.
     */
    protected List<GPTabIndicator.TabItem> tabItems;

    protected Fragment[] fragments;
    protected String[] tabNames;

    public abstract void setupTitleBar(GPGameTitleBar titleBar);

    /**
     * Index i of this array and of createTabNames describe the same tab; both are read once per
     * initTabData call.
     */
    public abstract Fragment[] createFragments();

    public abstract String[] createTabNames();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 统一设置状态栏颜色
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        // 必须要先setContentView了，才能做ButterKnife注解的初始化
        setContentView(R.layout.gp_game_activity_base_tab);
        // The annotated fields are looked up in the inflated layout, so binding must follow
        // setContentView; applyStatusBarPadding and setupTitleBar below both rely on mTitleBar
        // being bound.
        ButterKnife.bind(this);
        applyStatusBarPadding(mTitleBar);

        // The default showContent runs synchronously inside onCreate, so this loading state is
        // hidden again before onCreate returns.
        mStateLayout.showLoading();

        setupTitleBar(mTitleBar);

        showContent();
    }

    /**
     * 默认实现是初始化Tab并显示内容出来
     */
    protected void showContent() {
        initTabData();

        setupTabs();

        mStateLayout.hideState();

        mTabIndicator.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 创建Tab列表、Fragment数组和Tab名称
     */
    protected void initTabData() {
        tabItems = new ArrayList<>();

        fragments = createFragments();
        tabNames = createTabNames();
    }

    protected void setupTabs() {
        // 如果Fragment数组和Tab文字不一致了，难免出现意外
        if (fragments.length != tabNames.length) {
            Logger.log("BaseTabActivity", "mFragments.length != mTabNames.length");
        }

        for (int i = 0; i < fragments.length; i ++) {
            tabItems.add(new GPTabIndicator.TabItem(i, tabNames[i], false, fragments[i]));
        }

        mTabIndicator.setupTabs(mViewPager, tabNames, this, fragments);

        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabItems));
        // 预先缓存所有的Fragment
        mViewPager.setOffscreenPageLimit(fragments.length);

        bindPager(mViewPager);

        selectInitialTab();
    }

    /**
     * 给ViewPager绑定页面切换监听
     * 这样在onPageSelected的时候，重载其中的代码即可
     */
    protected void bindPager(ViewPagerCompat viewPager) {
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 选取传入的参数对应的Tab作为初始化tab
     */
    protected void selectInitialTab() {
        // A missing extra selects tab 0. For a non-zero index the pager switch made through the
        // indicator leads to onPageSelected, so onPageSelected is called directly only for 0.
        int initialTabIndex = getIntent().getIntExtra("INTENT_KEY_BASE_TAB_INDEX", 0);

        if (0 == initialTabIndex) {
            // 如果定位到0，OnPageSelect是不会被触发的，所以需要调用来触发fragment的逻辑
            onPageSelected(initialTabIndex);
        } else {
            mTabIndicator.setCurrentTab(initialTabIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Empty and without a super call, so Activity's default saving of view and fragment state into
     * outState does not run.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the view references bound in onCreate, after the superclass teardown.
        ButterKnife.unbind(this);
    }
}
