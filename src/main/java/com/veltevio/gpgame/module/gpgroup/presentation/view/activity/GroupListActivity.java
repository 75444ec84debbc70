/*
 * Shows two group tabs, all groups and the user's groups, in a ViewPager with swiping turned off,
 * so the tab indicator switches pages. Each page selection gives the shared title bar to the
 * fragment on screen, takes it from the other, and reports an event code. The activity is
 * registered on EventBus from onCreate to onDestroy. It forwards each GroupEvent for joining or
 * leaving a group to both fragments, keeping the two lists in step with changes made on the group
 * detail screen.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.module.gpgroup.domain.event.GroupEvent;
import com.veltevio.gpgame.module.gpgroup.domain.event.GroupEventType;
import com.veltevio.gpgame.module.gpgroup.presentation.view.fragment.AllGroupsFragment;
import com.veltevio.gpgame.module.gpgroup.presentation.view.fragment.MyGroupsFragment;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.TabItem;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.TitleIndicator;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

// 群组列表页面
public class GroupListActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 标题栏
     */
    private GPGameTitleBar titleBar;
    /**
     * 自定义Tab条
     */
    private TitleIndicator tabIndicator;
    /**
     * 内容
     */
    private ViewPagerCompat viewPager;
    /**
     * Tab内容列表
     */
    private ArrayList tabItems;

    private AllGroupsFragment allGroupsFragment;

    private MyGroupsFragment myGroupsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

        setStatusBarColor(R.color.common_divider_color);
        View titleBar = findViewById(R.id.lyt_group_list_title_bar);
        adjustTitleBar(titleBar);

        // initViews must run first, since initTitleBar and initTabs use the views and the list it
        // creates.
        initViews();
        initTitleBar();
        initTabs();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        this.titleBar = (GPGameTitleBar) findViewById(R.id.group_list_titlebar);
        this.tabIndicator = (TitleIndicator) findViewById(R.id.group_list_indicator);
        this.viewPager = (ViewPagerCompat) findViewById(R.id.group_list_viewpager);

        this.tabItems = new ArrayList();
    }

    private void initTitleBar() {
        this.titleBar.showLeftImage();
        this.titleBar.showTitle();
        this.titleBar.showRightImage();
        this.titleBar.setRightImage(R.drawable.icon_group_search, new RightClickListener(this));
        this.titleBar.setLeftImage(R.drawable.arrow_left, new BackClickListener(this));
        this.titleBar.setTitle(R.string.group_tab_title);
    }

    private void initTabs() {
        allGroupsFragment = new AllGroupsFragment();
        myGroupsFragment = new MyGroupsFragment();

        tabItems.add(new TabItem(R.string.group_tab_title_tag_all, getResources().getString(R.string.group_tab_title_tag_all), false, allGroupsFragment));
        tabItems.add(new TabItem(R.string.group_tab_title_tag_my, getResources().getString(R.string.group_tab_title_tag_my), false, myGroupsFragment));

        this.tabIndicator.clear();
        // The indicator starts on page 0 and is tied to the same pager.
        this.tabIndicator.init(0, this.tabItems, this.viewPager);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this.tabItems);
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.setAdapter(adapter);
        this.viewPager.pagingEnabled = false;
        // A limit of 3 exceeds the two pages, so both fragments are kept even while off screen and
        // can take the add and remove calls from onGroupJoinOrExit.
        this.viewPager.setOffscreenPageLimit(3);
        // Called directly because setting the adapter does not notify this listener for the first
        // page; this gives the first tab the title bar and its report.
        onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.tabIndicator.onScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.tabIndicator.onSwitched(position);
        // Only positions 0 and 1 move the title bar between fragments; any other position only
        // updates the indicator.
        switch (position) {
            case 0:
                allGroupsFragment.setTitleBar(titleBar);
                myGroupsFragment.setTitleBar((GPGameTitleBar) null);
                DataReportUtil.reportEvent(3600);
                break;
            case 1:
                allGroupsFragment.setTitleBar((GPGameTitleBar) null);
                myGroupsFragment.setTitleBar(titleBar);
                DataReportUtil.reportEvent(3601);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Delivered on the main thread, so the fragments can change their views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGroupJoinOrExit(GroupEvent event) {
        // The event data is cast to GroupInfo, and both fragments receive it whichever tab is
        // showing.
        if (event.getType() == GroupEventType.JOIN_GROUP) {
            allGroupsFragment.addGroup((GroupInfo) event.getData());
            myGroupsFragment.addGroup((GroupInfo) event.getData());
        } else if (event.getType() == GroupEventType.EXIT_GROUP) {
            allGroupsFragment.removeGroup((GroupInfo) event.getData());
            myGroupsFragment.removeGroup((GroupInfo) event.getData());
        }
    }

    @Override
    public void onClick(View v) {

    }
}
