/*
 * Connects a PostInfoTitle holder to its row layout. bind looks up each of the nine views by id
 * inside source through the finder, casts each one to its field's type and stores it in the
 * holder's package-visible field. It also routes taps on the avatar to the holder's onClickHeader.
 * unbind clears the same nine fields.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class PostInfoTitle$$ViewBinder implements ButterKnife.ViewBinder<PostInfoTitle> {
  /**
   * findRequiredView fails when the id is absent from source, and castView fails when the found
   * view does not match the field's type. The quoted text names the field in either failure
   * message.
   */
  @Override public void bind(ButterKnife.Finder finder, final PostInfoTitle target, Object source) {
      target.mTvFromWhere = finder.castView(finder.findRequiredView(source, R.id.layout_gp_game_group_post_from_where_txt, "field 'mTvFromWhere'"), R.id.layout_gp_game_group_post_from_where_txt, "field 'mTvFromWhere'");
      target.mFromWhereDivider = finder.findRequiredView(source, R.id.layout_gp_game_group_post_from_where_divider, "field 'mFromWhereDivider'");
      View view;
      // The avatar is looked up once and reused both for the field and for the click listener, so
      // the stored view and the clickable view are the same instance.
      view = finder.findRequiredView(source, R.id.layout_gp_game_group_post_auther_info_avatar, "field 'mIvHeader' and method 'onClickHeader'");
      target.mIvHeader = finder.castView(view, R.id.layout_gp_game_group_post_auther_info_avatar, "field 'mIvHeader'");
      // The debouncing listener skips repeat clicks that arrive before it re-enables itself, so a
      // fast double tap calls onClickHeader once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickHeader();
        }
      });
      target.mTvNickName = finder.castView(finder.findRequiredView(source, R.id.layout_gp_game_group_post_auther_info_nick_txt, "field 'mTvNickName'"), R.id.layout_gp_game_group_post_auther_info_nick_txt, "field 'mTvNickName'");
      target.mTvDuty = finder.castView(finder.findRequiredView(source, R.id.layout_gp_game_group_post_auther_info_level_txt, "field 'mTvDuty'"), R.id.layout_gp_game_group_post_auther_info_level_txt, "field 'mTvDuty'");
      target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.layout_gp_game_group_post_auther_info_time_txt, "field 'mTvTime'"), R.id.layout_gp_game_group_post_auther_info_time_txt, "field 'mTvTime'");
      target.mIconReply = finder.findRequiredView(source, R.id.layout_gp_game_group_post_auther_info_iv, "field 'mIconReply'");
      target.mBestOrHotPostIcon = finder.castView(finder.findRequiredView(source, R.id.layout_gp_game_group_post_best_or_hot, "field 'mBestOrHotPostIcon'"), R.id.layout_gp_game_group_post_best_or_hot, "field 'mBestOrHotPostIcon'");
      target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.layout_gp_game_group_post_title_txt, "field 'mTvTitle'"), R.id.layout_gp_game_group_post_title_txt, "field 'mTvTitle'");
  }

  /**
   * Clearing the fields drops the holder's references to the views. The avatar's click listener
   * stays attached to the view itself.
   */
  @Override public void unbind(PostInfoTitle target) {
      target.mTvFromWhere = null;
      target.mFromWhereDivider = null;
      target.mIvHeader = null;
      target.mTvNickName = null;
      target.mTvDuty = null;
      target.mTvTime = null;
      target.mIconReply = null;
      target.mBestOrHotPostIcon = null;
      target.mTvTitle = null;
  }
}
