/*
 * Fills a category holder's five view fields from the source by ID: icon, tag group layout,
 * function icon, the frame around it, and title. Each lookup is required, so a missing ID or a
 * view of the wrong type stops binding with an error; unbind sets all five fields back to null.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HolderMainGameCategory$$ViewBinder<T extends HolderMainGameCategory> implements ButterKnife.ViewBinder<T> {
  /**
   * No listeners are attached and each field is looked up independently, so the order of these
   * steps does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.gp_game_main_game_category_widget_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_tag_group_layout, "field 'mTagGroupLayout'");
    target.mTagGroupLayout = finder.castView(view, R.id.gp_game_main_game_category_widget_tag_group_layout, "field 'mTagGroupLayout'");
    view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_function_icon, "field 'mFunctionIcon'");
    target.mFunctionIcon = finder.castView(view, R.id.gp_game_main_game_category_widget_function_icon, "field 'mFunctionIcon'");
    view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_function_icon_root, "field 'mFunctionIconRoot'");
    target.mFunctionIconRoot = finder.castView(view, R.id.gp_game_main_game_category_widget_function_icon_root, "field 'mFunctionIconRoot'");
    view = finder.findRequiredView(source, R.id.gp_game_main_game_category_widget_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.gp_game_main_game_category_widget_title, "field 'mTvTitle'");
  }

  /**
   * Must mirror bind: any field added there needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTagGroupLayout = null;
    target.mFunctionIcon = null;
    target.mFunctionIconRoot = null;
    target.mTvTitle = null;
  }
}
