/*
 * Binds the views of a GroupInfoComponent by id and wires three click handlers to it. bind looks
 * up each required view through the Finder, casts it to the field's type and stores it on the
 * target. For the join, recycler and post report buttons it also installs a click listener that
 * calls the matching target method. unbind clears the same eight fields so the target no longer
 * holds the views. bind must run before the target reads any of these fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class GroupInfoComponent$$ViewBinder<T extends GroupInfoComponent> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a description of the field, so a missing or wrongly typed view can be
        // reported by name; the one local view is reused for every id.
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_view_pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.gp_game_group_detail_view_pager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (GPImageView) finder.castView(view, R.id.gp_game_group_detail_iv_icon, "field 'mIvIcon'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_tv_post_count, "field 'mTvPostCount'");
        target.mTvPostCount = (TextView) finder.castView(view, R.id.gp_game_group_detail_tv_post_count, "field 'mTvPostCount'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_tv_member_count, "field 'mTvMemberCount'");
        target.mTvMemberCount = (TextView) finder.castView(view, R.id.gp_game_group_detail_tv_member_count, "field 'mTvMemberCount'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_tv_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.gp_game_group_detail_tv_name, "field 'mTvName'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_btn_join, "field 'mBtnJoin' and method 'onClickJoin'");
        target.mBtnJoin = (TextView) finder.castView(view, R.id.gp_game_group_detail_btn_join, "field 'mBtnJoin'");
        // The listener goes on the found view, which is the same object stored in mBtnJoin;
        // debouncing keeps a quick double tap from calling onClickJoin twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickJoin();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_btn_recycler, "field 'mBtnRecycler' and method 'onClickBtnRecycler'");
        target.mBtnRecycler = (LinearLayout) finder.castView(view, R.id.gp_game_group_detail_btn_recycler, "field 'mBtnRecycler'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBtnRecycler();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_btn_post_report, "field 'mBtnPostReport' and method 'onClickBtnPostReport'");
        target.mBtnPostReport = (LinearLayout) finder.castView(view, R.id.gp_game_group_detail_btn_post_report, "field 'mBtnPostReport'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickBtnPostReport();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners stay set on the views themselves.
        target.mViewPager = null;
        target.mIvIcon = null;
        target.mTvPostCount = null;
        target.mTvMemberCount = null;
        target.mTvName = null;
        target.mBtnJoin = null;
        target.mBtnRecycler = null;
        target.mBtnPostReport = null;
    }
}
