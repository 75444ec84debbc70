/*
 * ButterKnife binding for a NoInstallHolder. bind looks up four views in the source by resource id
 * and stores them in the holder's fields, and unbind sets those fields back to null. The holder's
 * view fields are usable only between a bind and the next unbind.
 */
package com.veltevio.gpgame.view.dialog;

import android.view.View;

import com.veltevio.gpgame.R;

public class NoInstallTaskActivity$NoInstallHolder$$ViewBinder<T extends com.veltevio.gpgame.view.dialog.NoInstallTaskActivity.NoInstallHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the target field, which ButterKnife uses in the error
   * it raises when a required view is absent or has the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.mIvIcon = (com.veltevio.gpgame.view.widget.GPImageView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_no_install_dialog_item_iv_icon, "field 'mIvIcon'"), R.id.gp_game_no_install_dialog_item_iv_icon, "field 'mIvIcon'");
    target.mTvName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_no_install_dialog_item_tv_name, "field 'mTvName'"), R.id.gp_game_no_install_dialog_item_tv_name, "field 'mTvName'");
    target.mProgressBar = (com.veltevio.gpgame.view.widget.download.DownloadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_no_install_dialog_item_progress_bar, "field 'mProgressBar'"), R.id.gp_game_no_install_dialog_item_progress_bar, "field 'mProgressBar'");
    // No castView here, because mRootView is declared as a plain View.
    target.mRootView = (View) finder.findRequiredView(source, R.id.gp_game_no_install_dialog_item_root_view, "field 'mRootView'");
  }

  /**
   * Clears all four fields so the holder keeps no references to the bound views.
   */
  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvName = null;
    target.mProgressBar = null;
    target.mRootView = null;
  }
}
