/*
 * Wires the four views of a tab screen into the fields of a BaseTabActivity or subclass. bind
 * looks up each id in source and casts the view to its field's type. unbind clears the same four
 * fields, so the fields are only usable between bind and unbind.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

// Generated code from Butter Knife. Do not modify!
public class BaseTabActivity$$ViewBinder<T extends BaseTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from source, so a
    // layout missing any of these ids cannot bind.
    view = finder.findRequiredView(source, R.id.gp_game_activity_base_tab_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.gp_game_activity_base_tab_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_base_tab_indicator, "field 'mTabIndicator'");
    target.mTabIndicator = finder.castView(view, R.id.gp_game_activity_base_tab_indicator, "field 'mTabIndicator'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_base_tab_view_pager_compat, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.gp_game_activity_base_tab_view_pager_compat, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_base_tab_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.gp_game_activity_base_tab_state_layout, "field 'mStateLayout'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mTabIndicator = null;
    target.mViewPager = null;
    target.mStateLayout = null;
  }
}
