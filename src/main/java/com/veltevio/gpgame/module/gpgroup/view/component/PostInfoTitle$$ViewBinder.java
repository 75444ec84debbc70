/*
 * Binds a PostInfoTitle's view fields to child views found by id in the given source, and clears
 * them again. bind looks up each required view, casts it to the field's type where needed, and
 * attaches debounced click listeners to the source-name and header views that call the target's
 * handlers. unbind nulls every field that bind sets, so it belongs after bind, once the views are
 * released.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class PostInfoTitle$$ViewBinder <T extends PostInfoTitle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // The description names both the field and the handler method, so an error for a missing
        // view points at both bindings that depend on it.
        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_tv_from_where, "field 'mTvFromWhere' and method 'onClickGroupName'");
        target.mTvFromWhere = finder.castView(view, R.id.gp_game_group_post_detail_tv_from_where, "field 'mTvFromWhere'");
        // Clicks reach doClick through ButterKnife's debouncing listener, which can drop a rapid
        // repeat tap, so one gesture does not call onClickGroupName twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGroupName();
            }
        });

        // Assigned as a plain View with no castView step, as mIconReply is below.
        target.mFromWhereDivider = finder.findRequiredView(source, R.id.gp_game_group_post_detail_tv_from_where_divider, "field 'mFromWhereDivider'");

        view = finder.findRequiredView(source, R.id.gp_game_group_post_detail_iv_header, "field 'mIvHeader' and method 'onClickHeader'");
        target.mIvHeader = finder.castView(view, R.id.gp_game_group_post_detail_iv_header, "field 'mIvHeader'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeader();
            }
        });

        // castView checks the found view against the field's type, so a layout whose view has a
        // different type fails here at bind time.
        target.mTvNickName = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_detail_tv_nick_name, "field 'mTvNickName'")
                , R.id.gp_game_group_post_detail_tv_nick_name, "field 'mTvNickName'");
        target.mTvDuty = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_detail_post_tv_duty, "field 'mTvDuty'")
                , R.id.gp_game_group_post_detail_post_tv_duty, "field 'mTvDuty'");

        target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_detail_tv_time, "field 'mTvTime'")
                , R.id.gp_game_group_post_detail_tv_time, "field 'mTvTime'");
        target.mIconReply = finder.findRequiredView(source, R.id.gp_game_group_post_detail_icon_reply, "field 'mIconReply'");
        target.mBestOrHotPostIcon = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_detail_best_or_hot_post_icon, "field 'mBestOrHotPostIcon'"),
                R.id.gp_game_group_post_detail_best_or_hot_post_icon, "field 'mBestOrHotPostIcon'");
        target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.gp_game_group_post_detail_tv_title, "field 'mTvTitle'"),
                R.id.gp_game_group_post_detail_tv_title, "field 'mTvTitle'");
    }

    @Override
    public void unbind(T target) {
        // All nine fields set in bind are cleared, but the click listeners stay attached to the
        // views themselves.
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
