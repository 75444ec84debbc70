package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.view.fragment.GameGroupFragment;
import com.veltevio.gpgame.module.gpgroup.view.fragment.InterestGroupFragment;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two-tab list of game groups and interest groups. The title bar is lent to whichever tab is
 * selected, and join and exit events are forwarded to both tabs.
 */
public class GroupListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ArrayList<GPTabIndicator.TabItem> tabItems;

    private GameGroupFragment gameGroupFragment;
    private InterestGroupFragment interestGroupFragment;
    private ViewPagerCompat viewPager;
    private GPTabIndicator tabIndicator;
    private GPGameTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_group_list_activity);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_group_list_root));

        // The title bar and pager setup use fields assigned in initViews, so it must run first.
        initViews();
        initTitleBar();
        initViewPager();

        // Registration comes after the fragments are created, because the event handler calls into
        // both of them.
        EventBus.getDefault().register(this);
    }

    private void initTitleBar() {
        titleBar.showLeftImage();
        titleBar.hideRightText();
        titleBar.showRightImage();
        titleBar.setRightImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openSearchByType(GroupListActivity.this, 2);
                Map<String, String> data = new HashMap<String, String>();
                data.put("pos", "14");
                DataReportUtil.reportExEvent(1500, data);
            }
        });
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setTitle(R.string.gp_game_group_list_title);
    }

    private void initViewPager() {
        gameGroupFragment = new GameGroupFragment();
        interestGroupFragment = new InterestGroupFragment();

        tabItems.add(new GPTabIndicator.TabItem(R.string.gp_game_group_list_tab_game_group,
                getResources().getString(R.string.gp_game_group_list_tab_game_group), false, gameGroupFragment));
        tabItems.add(new GPTabIndicator.TabItem(R.string.gp_game_group_list_tab_interest_group,
                getResources().getString(R.string.gp_game_group_list_tab_interest_group), false, interestGroupFragment));

        tabIndicator.setTabItems(0, tabItems, viewPager, this);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.viewTouchMode = false;
        // With only two tabs, both fragments stay alive, so both can take join and exit updates at
        // any time.
        viewPager.setOffscreenPageLimit(3); // ViewPager 缓存3页

        // Called by hand so the first tab gets the title bar and its statistic without waiting for
        // a page change.
        onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_group_list_title_bar);
        tabIndicator = (GPTabIndicator) findViewById(R.id.gp_game_group_list_indicator);
        viewPager = (ViewPagerCompat) findViewById(R.id.gp_game_group_list_viewpager_compat);

        tabItems = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Only the selected fragment holds the title bar. The other gets null so it no longer
        // drives it.
        switch (position) {
            case 0:
                gameGroupFragment.setTitleBar(titleBar);
                interestGroupFragment.setTitleBar(null);

                // 统计游戏小组
                DataReportUtil.reportEvent(5411);
                break;
            case 1:
                gameGroupFragment.setTitleBar(null);
                interestGroupFragment.setTitleBar(titleBar);

                // 统计兴趣小组
                DataReportUtil.reportEvent(5412);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Posted by GroupDetailActivity when a join or exit succeeds. It runs on the main thread and
     * updates both tabs whichever one is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupJoinOrExit(ActionResult<GroupProtos.GroupInfo> event) {
        if (event.getAction() == ActionResult.ActionType.JOIN_GROUP) {
            gameGroupFragment.onJoinClick(event.getValue());
            interestGroupFragment.onJoinClick(event.getValue());
        } else if (event.getAction() == ActionResult.ActionType.EXIT_GROUP) {
            gameGroupFragment.onQuitClick(event.getValue());
            interestGroupFragment.onQuitClick(event.getValue());
        }
    }
}
