/*
 * Wires a HolderGameDetail's view fields to views found by resource id in a source object, and
 * clears them again. bind looks up nine required views through the ButterKnife finder and casts
 * each one to its field's type. unbind sets the same nine fields back to null. bind must run
 * before the fields are read, and unbind drops the references once the views are no longer used.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class HolderGameDetail$$ViewBinder<T extends HolderGameDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from
    // source, so every listed id must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.gp_game_common_item_rank, "field 'mRank'");
    target.mRank = finder.castView(view, R.id.gp_game_common_item_rank, "field 'mRank'");
    view = finder.findRequiredView(source, R.id.gp_game_module_common_item_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.gp_game_module_common_item_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.gp_game_module_common_btn, "field 'mDownloadBtn'");
    target.mDownloadBtn = finder.castView(view, R.id.gp_game_module_common_btn, "field 'mDownloadBtn'");
    view = finder.findRequiredView(source, R.id.gp_game_module_common_item_title, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.gp_game_module_common_item_title, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.gp_game_module_common_item_gift, "field 'mGift'");
    target.mGift = finder.castView(view, R.id.gp_game_module_common_item_gift, "field 'mGift'");
    view = finder.findRequiredView(source, R.id.gp_game_module_common_item_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.gp_game_module_common_item_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.gp_game_module_common_item_event, "field 'mTvOneListDesc'");
    target.mTvOneListDesc = finder.castView(view, R.id.gp_game_module_common_item_event, "field 'mTvOneListDesc'");
    view = finder.findRequiredView(source, R.id.gp_game_module_superview, "field 'mSuperScriptView'");
    target.mSuperScriptView = finder.castView(view, R.id.gp_game_module_superview, "field 'mSuperScriptView'");
    // The root is stored without castView because the field takes a plain View, so no narrowing
    // cast is needed.
    view = finder.findRequiredView(source, R.id.gp_game_game_common_item_root, "field 'mRootView'");
    target.mRootView = view;
  }

  @Override public void unbind(T target) {
    target.mRank = null;
    target.mIvIcon = null;
    target.mDownloadBtn = null;
    target.mTvName = null;
    target.mGift = null;
    target.mTvDesc = null;
    target.mTvOneListDesc = null;
    target.mSuperScriptView = null;
    target.mRootView = null;
  }
}
