/*
 * Fills a HolderCategoryItem's seven view fields from a layout and clears them again. bind looks
 * up each view by its resource id in source, casts it to the field's declared type and stores it
 * on the target. unbind sets the same fields back to null, so the holder can rely on them only
 * between bind and unbind.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HolderCategoryItem$$ViewBinder<T extends HolderCategoryItem> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, so a missing id or a view of the wrong type throws. The quoted field
   * name in the message tells which field failed. Fields are assigned in order, so a failure
   * partway through leaves the earlier ones set and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIcon = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_category_item_icon, "field 'mIcon'"), R.id.gp_game_holder_category_item_icon, "field 'mIcon'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_category_item_title, "field 'mTitle'"), R.id.gp_game_holder_category_item_title, "field 'mTitle'");
    target.mTagRoot = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_category_item_tag_root, "field 'mTagRoot'"), R.id.gp_game_holder_category_item_tag_root, "field 'mTagRoot'");
    target.mRoot = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_category_item_root, "field 'mRoot'"), R.id.gp_game_holder_category_item_root, "field 'mRoot'");
    target.mBtnFunction = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_category_item_btn_function, "field 'mBtnFunction'"), R.id.gp_game_holder_category_item_btn_function, "field 'mBtnFunction'");
    target.mBtnFunctionImg = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_category_item_btn_function_img, "field 'mBtnFunctionImg'"), R.id.gp_game_holder_category_item_btn_function_img, "field 'mBtnFunctionImg'");
    target.mDesRoot = finder.castView((View) finder.findRequiredView(source, R.id.gp_game_holder_category_item_desc, "field 'mDesRoot'"), R.id.gp_game_holder_category_item_desc, "field 'mDesRoot'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTitle = null;
    target.mTagRoot = null;
    target.mRoot = null;
    target.mBtnFunction = null;
    target.mBtnFunctionImg = null;
    target.mDesRoot = null;
  }
}
