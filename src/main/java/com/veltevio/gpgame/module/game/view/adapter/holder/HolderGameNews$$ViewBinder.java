/*
 * Connects a HolderGameNews's five view fields to views located by id in a source object, and
 * unbind resets those same five fields to null. Each lookup is followed by castView, which
 * converts the found View to the field's declared type.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HolderGameNews$$ViewBinder<T extends HolderGameNews> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_module_evaluation_item_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.gp_game_module_evaluation_item_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.gp_game_module_evaluation_item_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.gp_game_module_evaluation_item_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.gp_game_module_evaluation_item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.gp_game_module_evaluation_item_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gp_game_module_evaluation_item_sub_title, "field 'mSubTitle'");
    target.mSubTitle = finder.castView(view, R.id.gp_game_module_evaluation_item_sub_title, "field 'mSubTitle'");
    view = finder.findRequiredView(source, R.id.gp_game_main_evaluation_root, "field 'mRootView'");
    // castView reports a type mismatch using the quoted field name, so the root in the layout must
    // be compatible with mRootView's declared type.
    target.mRootView = finder.castView(view, R.id.gp_game_main_evaluation_root, "field 'mRootView'");
  }

  /**
   * Clearing every field bound above drops the holder's references to its views.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mProgress = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mRootView = null;
  }
}
