/*
 * Looks up the required title bar view by its id in the source and assigns it to the target's
 * mTitleBar field; unbind sets that field back to null so the view is no longer held.
 */
package com.veltevio.gpgame.module.game.view;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public class CrackGameActivity$$ViewBinder<T extends CrackGameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_activity_crack_game_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.gp_game_activity_crack_game_title_bar, "field 'mTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
  }
}
