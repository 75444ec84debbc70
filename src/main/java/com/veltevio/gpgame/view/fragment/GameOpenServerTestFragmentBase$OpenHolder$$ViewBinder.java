/*
 * Copies the row views of an OpenHolder out of an inflated layout into the holder's fields, and
 * clears those fields again. bind must run before the holder reads any of its views, and unbind
 * drops the references afterwards.
 */
package com.veltevio.gpgame.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;

public class GameOpenServerTestFragmentBase$OpenHolder$$ViewBinder<T extends com.veltevio.gpgame.view.fragment.GameOpenServerTestFragmentBase.OpenHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the seven ids is looked up as a required view, so a layout lacking any one of them
   * fails here instead of leaving a field null. The descriptive string names the field in that
   * failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.gp_game_common_item_root, "field 'mRoot'");
    // mRoot is a plain View, so it is assigned without a cast.
    target.mRoot = view;
  }

  /**
   * Sets back to null exactly the seven fields that bind filled; the holder's other fields are
   * left alone.
   */
  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mDownloadBtn = null;
    target.mTvName = null;
    target.mGift = null;
    target.mTvDesc = null;
    target.mTvOneListDesc = null;
    target.mRoot = null;
  }
}
