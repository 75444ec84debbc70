/*
 * Binds a holder that shows two video posts side by side. For posts 1 and 2, bind fetches an
 * image, a header, a nickname and a title view into the target's fields. It then hooks each post's
 * root view to onClickPost1 or onClickPost2. unbind nulls the eight view fields and leaves the
 * listeners in place, so the fields are usable only between bind and unbind.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class NewPostVideoHolder$$ViewBinder<T extends NewPostVideoHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and stop at the first ID missing from source or view of the wrong
   * type, so a failure part way leaves earlier fields set and later ones unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_iv_image_1, "field 'mIvImage1'");
    target.mIvImage1 = finder.castView(view, R.id.gp_game_group_recommend_iv_image_1, "field 'mIvImage1'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_iv_header_1, "field 'mIvHeader1'");
    target.mIvHeader1 = finder.castView(view, R.id.gp_game_group_recommend_iv_header_1, "field 'mIvHeader1'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_nick_name_1, "field 'mTvNickName1'");
    target.mTvNickName1 = finder.castView(view, R.id.gp_game_group_recommend_tv_nick_name_1, "field 'mTvNickName1'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_title_1, "field 'mTvTitle1'");
    target.mTvTitle1 = finder.castView(view, R.id.gp_game_group_recommend_tv_title_1, "field 'mTvTitle1'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_iv_image_2, "field 'mIvImage2'");
    target.mIvImage2 = finder.castView(view, R.id.gp_game_group_recommend_iv_image_2, "field 'mIvImage2'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_iv_header_2, "field 'mIvHeader2'");
    target.mIvHeader2 = finder.castView(view, R.id.gp_game_group_recommend_iv_header_2, "field 'mIvHeader2'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_nick_name_2, "field 'mTvNickName2'");
    target.mTvNickName2 = finder.castView(view, R.id.gp_game_group_recommend_tv_nick_name_2, "field 'mTvNickName2'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_title_2, "field 'mTvTitle2'");
    target.mTvTitle2 = finder.castView(view, R.id.gp_game_group_recommend_tv_title_2, "field 'mTvTitle2'");
    // Quick repeat clicks are filtered by DebouncingOnClickListener. The clicked view p0 is not
    // passed on, so the holder tells post 1 from post 2 only by which method runs.
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_post_video_root_1, "method 'onClickPost1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPost1();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_post_video_root_2, "method 'onClickPost2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPost2();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvImage1 = null;
    target.mIvHeader1 = null;
    target.mTvNickName1 = null;
    target.mTvTitle1 = null;
    target.mIvImage2 = null;
    target.mIvHeader2 = null;
    target.mTvNickName2 = null;
    target.mTvTitle2 = null;
  }
}
