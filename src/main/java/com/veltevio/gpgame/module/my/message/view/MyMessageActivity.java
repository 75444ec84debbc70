package com.veltevio.gpgame.module.my.message.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UnreadCountEvent;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 我的消息
 *
 */
public class MyMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        UnreadMessageEngine.UnreadListener, OnTabSelectListener {

    /**
     * tab 指示器
     */
    private GPTabIndicator tabIndicator;
    /**
     * tab列表
     */
    private ArrayList<GPTabIndicator.TabItem> tabList;
    /**
     * tab标题列表
     */
    private String[] tabTitles;

    /**
     * 消息Fragment
     */
    private MessageFragment messageFragment;
    /**
     * 私信Fragment
     */
    private MailFragment mailFragment;
    /**
     * 回复Fragment
     */
    private ReplyFragment replyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_my_message_activity);
        // 设置状态栏颜色
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        initTabs();
        initViews();
        UnreadMessageEngine.getInstance().registerListener(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnreadMessageEngine.getInstance().unregisterListener(this);
    }

    private void initTabs() {
        tabList = new ArrayList<>();
        tabTitles = new String[3];
        tabList.add(new GPTabIndicator.TabItem(0, getString(R.string.gp_game_my_message_message),
                false, messageFragment = new MessageFragment()));
        tabTitles[0] = tabList.get(0).getTitle();
        tabList.add(new GPTabIndicator.TabItem(1, getString(R.string.gp_game_my_message_mail),
                false, mailFragment = new MailFragment()));
        tabTitles[1] = tabList.get(1).getTitle();
        tabList.add(new GPTabIndicator.TabItem(2, getString(R.string.gp_game_my_message_reply),
                false, replyFragment = new ReplyFragment()));
        tabTitles[2] = tabList.get(2).getTitle();
    }

    private void initViews() {
        // TitleBar
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_my_message_title_bar);
        if (titleBar != null) {
            titleBar.setTitle(R.string.gp_game_my_message);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }

        applyStatusBarPadding(titleBar);

        tabIndicator = (GPTabIndicator) findViewById(R.id.gp_game_my_message_indicator);
        if (tabIndicator != null) {
            ViewPagerCompat tabCompat = (ViewPagerCompat) findViewById(R.id.gp_game_my_message_compat);
            if (tabCompat != null) {
                tabCompat.setOnPageChangeListener(this);
                tabCompat.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabList));
                tabCompat.setViewTouchMode(false);
            }
            tabIndicator.setupTabs(tabCompat, tabTitles, this,
                    new Fragment[]{messageFragment, mailFragment, replyFragment});
        }
        updateTitleBar(0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.left_img) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        onTabSelect(position);
        updateTitleBar(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onUnreadChanged(UnreadCountEvent event) {
        updateBadges(event);
    }

    private void updateBadges(UnreadCountEvent unreadCountEvent) {
        // 消息
        if (unreadCountEvent.getMessageCount() > 0) {
            tabIndicator.showDot(0);
        } else {
            tabIndicator.hideBadge(0);
        }
        // 私信
        if (unreadCountEvent.getMailCount() > 0) {
            tabIndicator.showDot(1);
        } else {
            tabIndicator.hideBadge(1);
        }
        // 回复
        if (unreadCountEvent.getReplyCount() > 0) {
            tabIndicator.showDot(2);
        } else {
            tabIndicator.hideBadge(2);
        }
    }

    @Override
    public void onTabSelect(int position) {
        if (position == 0) {
            DataReportUtil.reportEvent(4048);
        } else if (position == 1) {
            DataReportUtil.reportEvent(4049);
        } else if (position == 2) {
            DataReportUtil.reportEvent(4050);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    public void updateTitleBar(int tabIndex) {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_my_message_title_bar);
        if (tabIndex == 0) {
            titleBar.setRightTextWithAction("标记已读", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageFragment.markAllRead();
                }
            });
        } else {
            titleBar.hideRightText();
        }
    }
}
