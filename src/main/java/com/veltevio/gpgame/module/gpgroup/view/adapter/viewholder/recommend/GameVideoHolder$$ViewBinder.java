/*
 * ButterKnife binder for GameVideoHolder: bind finds four views by id and assigns them to the
 * holder's image and title fields. It also wires two post containers to the holder's click methods
 * through debouncing listeners. findRequiredView fails with the quoted field or method name when
 * an id is absent from the layout. unbind clears only the four view fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GameVideoHolder$$ViewBinder<T extends GameVideoHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.gp_game_group_recommend_iv_image_1, "field 'mIvImage1'");
		target.mIvImage1 = finder.castView(view, R.id.gp_game_group_recommend_iv_image_1, "field 'mIvImage1'");
		view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_title_1, "field 'mTvTitle1'");
		target.mTvTitle1 = finder.castView(view, R.id.gp_game_group_recommend_tv_title_1, "field 'mTvTitle1'");
		view = finder.findRequiredView(source, R.id.gp_game_group_recommend_iv_image_2, "field 'mIvImage2'");
		target.mIvImage2 = finder.castView(view, R.id.gp_game_group_recommend_iv_image_2, "field 'mIvImage2'");
		view = finder.findRequiredView(source, R.id.gp_game_group_recommend_tv_title_2, "field 'mTvTitle2'");
		target.mTvTitle2 = finder.castView(view, R.id.gp_game_group_recommend_tv_title_2, "field 'mTvTitle2'");
		view = finder.findRequiredView(source, R.id.gp_game_group_recommend_post_1, "method 'onClickRecommendPost1'");
		// DebouncingOnClickListener ignores a click that arrives while an earlier click is still
		// being debounced, so a quick double tap runs the method once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClickRecommendPost1();
				}
			});
		view = finder.findRequiredView(source, R.id.gp_game_group_recommend_post_2, "method 'onClickRecommendPost2'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onClickRecommendPost2();
				}
			});
	}

	@Override
	public void unbind(T target) {
		// The click listeners set in bind stay on their views; only the field references are
		// dropped.
		target.mIvImage1 = null;
		target.mTvTitle1 = null;
		target.mIvImage2 = null;
		target.mTvTitle2 = null;
	}
}
