/*
 * Binds the single root view of a HolderEntryBanner to mRootLinearLayout on bind, which throws if
 * the id is absent, and nulls that field on unbind.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HolderEntryBanner$$ViewBinder<T extends HolderEntryBanner> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRootLinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_entry_banner_root, "field 'mRootLinearLayout'"), R.id.gp_game_holder_entry_banner_root, "field 'mRootLinearLayout'");
  }

  /**
   * Only the field is cleared; the view itself is left as it is.
   */
  @Override public void unbind(T target) {
    target.mRootLinearLayout = null;
  }
}
