/*
 * Shows the group video section as two tabs, a video list and a commentary list, under a title bar
 * whose back button closes the screen. The tab indicator is linked to a ViewPager and receives the
 * two fragments in tab order. Tapping a tab and swiping a page both reach onTabSelect, which
 * starts the commentary fragment's first load when it has not yet been requested and reports a
 * statistics event for the chosen position.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.view.fragment.GroupVideoFragment;
import com.veltevio.gpgame.module.gpgroup.view.fragment.VideoCommentaryFragment;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xxlib.utils.AppContext;

public class GroupVideoActivity extends BaseActivity
    implements ViewPager.OnPageChangeListener, View.OnClickListener, OnTabSelectListener {
  @Bind(R.id.gp_game_group_video_title_bar) GPGameTitleBar mTitleBar;

  // 标题
  private static final String[] mTabTitles =
      AppContext.getContext().getResources().getStringArray(R.array.gp_game_group_video_tab_names);

  @Bind(R.id.gp_game_group_video_pager) ViewPager mViewPager;

  @Bind(R.id.gp_game_group_video_tab_layout) GPTabIndicator mTabLayout;

  private GroupVideoFragment mPostFragment;

  private VideoCommentaryFragment mCommentaryFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
    setContentView(R.layout.gp_game_activity_group_video);
    ButterKnife.bind(this);
    initViews();
  }

  private void initViews() {
    initTitleBar();
    initTabs();
  }

  private void initTitleBar() {
    if (mTitleBar != null) {
      mTitleBar.setTitle(R.string.gp_game_group_video_title);
      mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
    }
  }

  private void initTabs() {
    if (mTabLayout != null && mViewPager != null) {
      mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
      mPostFragment = new GroupVideoFragment();
      mCommentaryFragment = new VideoCommentaryFragment();
      // Array order sets the tab positions: 0 is the video fragment and 1 is the commentary
      // fragment, matching the event reporting in onTabSelect.
      mTabLayout.setupTabs(mViewPager, mTabTitles, this, new Fragment[] { mPostFragment, mCommentaryFragment });
      mTabLayout.setOnTabSelectListener(this);
      mViewPager.addOnPageChangeListener(this);
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.left_img:
        finish();
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  /**
   * The isRequested check means the commentary list is loaded lazily on the first tab change of
   * either kind and not reloaded later. Positions 0 and 1 report events 5413 and 5414; other
   * positions report nothing.
   */
  @Override public void onTabSelect(int position) {
    if (mCommentaryFragment != null && !mCommentaryFragment.isRequested()) {
      mCommentaryFragment.refresh();
    }

    if (position == 0) {
      DataReportUtil.reportEvent(5413);
    } else if (position == 1) {
      DataReportUtil.reportEvent(5414);
    }
  }

  @Override public void onTabReselect(int position) {

  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Forwards page swipes to the same handler that tab taps use.
   */
  @Override public void onPageSelected(int position) {
    onTabSelect(position);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public int getCount() {
      return 0;
    }

    @Override public Fragment getItem(int position) {
      return null;
    }
  }
}
