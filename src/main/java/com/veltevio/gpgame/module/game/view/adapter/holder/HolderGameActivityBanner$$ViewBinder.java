/*
 * Binds a HolderGameActivityBanner's tag text, title and root view, and routes clicks on the root
 * to the holder's onClickRoot. unbind clears all three fields.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderGameActivityBanner$$ViewBinder<T extends HolderGameActivityBanner> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTvTag = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_module_word_tag, "field 'mTvTag'"), R.id.gp_game_module_word_tag, "field 'mTvTag'");
    target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_module_word_title, "field 'mTvTitle'"), R.id.gp_game_module_word_title, "field 'mTvTitle'");
    // The root is held in a local because it receives both the field assignment and a click
    // listener. It is assigned without a cast.
    view = (View) finder.findRequiredView(source, R.id.gp_game_word_root, "field 'mRootView' and method 'onClickRoot'");
    target.mRootView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap normally calls onClickRoot once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickRoot();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvTag = null;
    target.mTvTitle = null;
    target.mRootView = null;
  }
}
