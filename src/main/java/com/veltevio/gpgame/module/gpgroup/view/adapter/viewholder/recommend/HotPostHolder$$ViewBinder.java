/*
 * Binds a hot-post holder: bind fetches its image, title, time and nickname views from source into
 * the target's fields and makes a click on the root view call onClickRootView through a debouncing
 * listener, while unbind nulls the four view fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HotPostHolder$$ViewBinder<T extends HotPostHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.gp_game_group_recommend_iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.gp_game_group_recommend_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.gp_game_group_recommend_tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_nick_name, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.gp_game_group_recommend_tv_nick_name, "field 'mTvNickName'");
    // The root view is looked up only to attach its listener and is never stored in a field, so
    // unbind has nothing to clear for it; a missing root ID still makes the whole bind fail.
    view = finder.findRequiredView(source, R.id.gp_game_recommend_post_holder_root_view, "method 'onClickRootView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRootView();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvNickName = null;
  }
}
