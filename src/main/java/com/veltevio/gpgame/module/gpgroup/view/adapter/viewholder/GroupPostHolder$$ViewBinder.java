/*
 * Binds the child views of a group post item to fields of a GroupPostHolder, and routes taps on
 * the avatar, the six grid pictures, the single image, the like count and the like icon to the
 * holder's handler methods. bind looks up each view by resource id in the source through the
 * ButterKnife Finder, casts it where a typed field needs it, and stores it on the target. unbind
 * later clears the same fields. bind must run before the holder reads any of these fields, and
 * every id must be present in the layout.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * T is bounded by GroupPostHolder so that bind and unbind can assign its fields directly, which
 * means those fields must be visible to this package rather than private.
 */
public class GroupPostHolder$$ViewBinder<T extends GroupPostHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Reused for each view that gets both a field and a click listener, so the listener is
		// attached to the same instance that was stored on the target.
		View view;
		// The description names both the field and the method because this single lookup serves
		// both bindings.
		view = finder.findRequiredView(source, R.id.gp_game_group_detail_post_iv_header, "field 'mIvHeader' and method 'onClickHeader'");
		target.mIvHeader = finder.castView(view, R.id.gp_game_group_detail_post_iv_header, "field 'mIvHeader'");
		// DebouncingOnClickListener suppresses a second click that arrives in quick succession, so
		// a double tap reaches onClickHeader once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickHeader();
			}
		});
		target.mIvTag = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_detail_post_iv_header_tag, "field 'mIvTag'"), R.id.gp_game_group_detail_post_iv_header_tag, "field 'mIvTag'");
		target.mTvName = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_detail_post_tv_nick_name, "field 'mTvName'"), R.id.gp_game_group_detail_post_tv_nick_name, "field 'mTvName'");
		target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_detail_post_tv_time, "field 'mTvTime'"), R.id.gp_game_group_detail_post_tv_time, "field 'mTvTime'");
		target.mTvDuty = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_detail_post_tv_duty, "field 'mTvDuty'"), R.id.gp_game_group_detail_post_tv_duty, "field 'mTvDuty'");
		target.mTvReply = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_detail_post_tv_is_group_reply, "field 'mTvReply'"), R.id.gp_game_group_detail_post_tv_is_group_reply, "field 'mTvReply'");
		target.mIconHotPost = finder.findRequiredView(source, R.id.gp_game_group_hot_post_icon, "field 'mIconHotPost'");
		target.mIconBestPost = finder.findRequiredView(source, R.id.gp_game_group_best_post_icon, "field 'mIconBestPost'");
		target.mTvPostTitle = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_title, "field 'mTvPostTitle'"), R.id.gp_game_group_post_title, "field 'mTvPostTitle'");
		target.mTvContent = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_content, "field 'mTvContent'"), R.id.gp_game_group_post_content, "field 'mTvContent'");
		target.mFistLine = finder.findRequiredView(source, R.id.gp_game_group_pic_first_line, "field 'mFistLine'");
		target.mSecondLine = finder.findRequiredView(source, R.id.gp_game_group_pic_second_line, "field 'mSecondLine'");
		target.mVideoRoot = finder.findRequiredView(source, R.id.gp_game_group_video_root, "field 'mVideoRoot'");
		target.mIvVideoPic = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_video_pic, "field 'mIvVideoPic'"), R.id.gp_game_group_video_pic, "field 'mIvVideoPic'");
		// Pictures one through six all share onClickPic(View) and pass the tapped view along, so
		// the handler learns which of the six was pressed from its argument.
		view = finder.findRequiredView(source, R.id.gp_game_group_pic_1, "field 'mIvPic1' and method 'onClickPic'");
		target.mIvPic1 = finder.castView(view, R.id.gp_game_group_pic_1, "field 'mIvPic1'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPic(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.gp_game_group_pic_2, "field 'mIvPic2' and method 'onClickPic'");
		target.mIvPic2 = finder.castView(view, R.id.gp_game_group_pic_2, "field 'mIvPic2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPic(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.gp_game_group_pic_3, "field 'mIvPic3' and method 'onClickPic'");
		target.mIvPic3 = finder.castView(view, R.id.gp_game_group_pic_3, "field 'mIvPic3'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPic(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.gp_game_group_pic_4, "field 'mIvPic4' and method 'onClickPic'");
		target.mIvPic4 = finder.castView(view, R.id.gp_game_group_pic_4, "field 'mIvPic4'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPic(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.gp_game_group_pic_5, "field 'mIvPic5' and method 'onClickPic'");
		target.mIvPic5 = finder.castView(view, R.id.gp_game_group_pic_5, "field 'mIvPic5'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPic(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.gp_game_group_pic_6, "field 'mIvPic6' and method 'onClickPic'");
		target.mIvPic6 = finder.castView(view, R.id.gp_game_group_pic_6, "field 'mIvPic6'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPic(p0);
			}
		});
		target.mBottomRoot = finder.findRequiredView(source, R.id.gp_game_group_post_bottom_root, "field 'mBottomRoot'");
		target.mTvCommentCount = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_tv_comment_count, "field 'mTvCommentCount'"), R.id.gp_game_group_post_tv_comment_count, "field 'mTvCommentCount'");
		// The like count and the like icon are bound to separate handlers, onClickZan and
		// onClickZanIcon, so tapping the number and tapping the icon can lead to different
		// behaviour.
		view = finder.findRequiredView(source, R.id.gp_game_group_post_tv_zan_count, "field 'mTvZanCount' and method 'onClickZan'");
		target.mTvZanCount = finder.castView(view, R.id.gp_game_group_post_tv_zan_count, "field 'mTvZanCount'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickZan();
			}
		});
		view = finder.findRequiredView(source, R.id.gp_game_group_post_single_img, "field 'mIvSingleImg' and method 'onClickPic'");
		target.mIvSingleImg = finder.castView(view, R.id.gp_game_group_post_single_img, "field 'mIvSingleImg'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Unlike the grid pictures, the single image calls the no-argument onClickPic
				// overload, so no view is passed on.
				target.onClickPic();
			}
		});
		view = finder.findRequiredView(source, R.id.gp_game_group_post_tv_zan_icon, "field 'mIconZan' and method 'onClickZanIcon'");
		target.mIconZan = finder.castView(view, R.id.gp_game_group_post_tv_zan_icon, "field 'mIconZan'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickZanIcon();
			}
		});
		// The remaining views get fields only, with no listeners, so taps on them are not routed
		// to the holder by this binder.
		target.mHasMultipleImg = finder.findRequiredView(source, R.id.gp_game_group_pic_multiple, "field 'mHasMultipleImg'");
		target.mTagView = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_push_tag, "field 'mTagView'"), R.id.gp_game_group_post_push_tag, "field 'mTagView'");
		target.mTvGroupName = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_tv_group_name, "field 'mTvGroupName'"), R.id.gp_game_group_post_tv_group_name, "field 'mTvGroupName'");
	}

	@Override
	public void unbind(T target) {
		target.mIvHeader = null;
		target.mIvTag = null;
		target.mTvName = null;
		target.mTvTime = null;
		target.mTvDuty = null;
		target.mTvReply = null;
		target.mIconHotPost = null;
		target.mIconBestPost = null;
		target.mTvPostTitle = null;
		target.mTvContent = null;
		target.mFistLine = null;
		target.mSecondLine = null;
		target.mVideoRoot = null;
		target.mIvVideoPic = null;
		target.mIvPic1 = null;
		target.mIvPic2 = null;
		target.mIvPic3 = null;
		target.mIvPic4 = null;
		target.mIvPic5 = null;
		target.mIvPic6 = null;
		target.mBottomRoot = null;
		target.mTvCommentCount = null;
		target.mTvZanCount = null;
		target.mIvSingleImg = null;
		target.mIconZan = null;
		target.mHasMultipleImg = null;
		target.mTagView = null;
		target.mTvGroupName = null;
	}

}
