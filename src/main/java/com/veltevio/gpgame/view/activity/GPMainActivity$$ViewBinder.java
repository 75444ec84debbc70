/*
 * Connects the views of a GPMainActivity layout to the activity's fields and click handlers. bind
 * looks up each view by resource id in source through the Finder, casts it to the field's type and
 * stores it on target. Three of the views also get click listeners that forward to methods on
 * target. unbind clears the same ten fields, so bind must run before those fields are read.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GPMainActivity$$ViewBinder<T extends GPMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id below
    // must exist in the view hierarchy passed as source.
    view = finder.findRequiredView(source, R.id.gp_game_main_collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.gp_game_main_collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.gp_game_main_app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.gp_game_main_app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.gp_game_main_viewpager_compat, "field 'mViewPagerCompat'");
    target.mViewPagerCompat = finder.castView(view, R.id.gp_game_main_viewpager_compat, "field 'mViewPagerCompat'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_main_top_view, "field 'mMainTopView'");
    target.mMainTopView = finder.castView(view, R.id.gp_game_activity_main_top_view, "field 'mMainTopView'");
    view = finder.findRequiredView(source, R.id.gp_game_main_bg_image_view, "field 'mBGImageView'");
    target.mBGImageView = finder.castView(view, R.id.gp_game_main_bg_image_view, "field 'mBGImageView'");
    view = finder.findRequiredView(source, R.id.gp_game_view_main_top_search_view, "field 'mMainSearchView'");
    target.mMainSearchView = finder.castView(view, R.id.gp_game_view_main_top_search_view, "field 'mMainSearchView'");
    view = finder.findRequiredView(source, R.id.gp_game_main_float_ad, "field 'mIvSmall' and method 'onClickFloatAd'");
    target.mIvSmall = finder.castView(view, R.id.gp_game_main_float_ad, "field 'mIvSmall'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClickFloatAd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickFloatAd();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_main_btn_close_ad, "field 'mBtnClose' and method 'onClickCloseBigAd'");
    // The view is stored without castView, so the field takes it as a plain View.
    target.mBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickCloseBigAd();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_main_ad_big_image, "field 'mIvBig' and method 'onClickBigImage'");
    target.mIvBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickBigImage();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_main_big_ad_root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.gp_game_main_big_ad_root, "field 'mRootView'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views and still
   * refer to target.
   */
  @Override public void unbind(T target) {
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mViewPagerCompat = null;
    target.mMainTopView = null;
    target.mBGImageView = null;
    target.mMainSearchView = null;
    target.mIvSmall = null;
    target.mBtnClose = null;
    target.mIvBig = null;
    target.mRootView = null;
  }
}
