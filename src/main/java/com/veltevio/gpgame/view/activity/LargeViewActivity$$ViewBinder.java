/*
 * Binds LargeViewActivity to its layout. The pager is both a field and a click target, the
 * download view is stored as a plain View and is also clickable, and the position text is a
 * TextView field. unbind clears the three fields.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.slidepic.HackyViewPager;

/** ButterKnife binder of LargeViewActivity's @Bind fields and @OnClick methods (annotation processing is off). */
public class LargeViewActivity$$ViewBinder<T extends LargeViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One lookup serves both the field and the click handler, so the description names both; a
    // missing id fails with that text.
    View view = finder.findRequiredView(source, R.id.large_view_pager, "field 'mViewPager' and method 'onClickViewPager'");
    target.mViewPager = finder.<HackyViewPager>castView(view, R.id.large_view_pager, "field 'mViewPager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewPager();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_large_view_down, "field 'mViewDownload' and method 'onClickDownload'");
    // Kept uncast, as a View, so a widget of any type with this id binds.
    target.mViewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDownload();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pos_and_count, "field 'mTvPosAndCount'");
    target.mTvPosAndCount = finder.<TextView>castView(view, R.id.tv_pos_and_count, "field 'mTvPosAndCount'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mViewDownload = null;
    target.mTvPosAndCount = null;
  }
}
