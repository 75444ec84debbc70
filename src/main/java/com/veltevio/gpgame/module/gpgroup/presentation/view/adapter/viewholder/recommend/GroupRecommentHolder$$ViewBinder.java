/*
 * Wires a GroupRecommentHolder to its three-slot layout. bind looks up twelve required views in
 * source, an icon, name, member count and join view for each of three slots, and casts each into
 * the matching holder field. It then finds three root views and gives each a click listener that
 * calls onClickGroupRoot1, 2 or 3 on the target. unbind nulls the twelve fields only, so the click
 * listeners on the root views stay in place.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GroupRecommentHolder$$ViewBinder<T extends GroupRecommentHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of lines finds a view and then casts it,
        // and the quoted text goes into the error message if either step fails.
        View view;
        view = finder.findRequiredView(source, 2131559160, "field 'mIvIcon1'");
        target.mIvIcon1 = finder.castView(view, 2131559160, "field 'mIvIcon1'");
        view = finder.findRequiredView(source, 2131559161, "field 'mTvName1'");
        target.mTvName1 = finder.castView(view, 2131559161, "field 'mTvName1'");
        view = finder.findRequiredView(source, 2131559162, "field 'mTvMemberCount1'");
        target.mTvMemberCount1 = finder.castView(view, 2131559162, "field 'mTvMemberCount1'");
        view = finder.findRequiredView(source, 2131559163, "field 'mBtnJoin1'");
        target.mBtnJoin1 = finder.castView(view, 2131559163, "field 'mBtnJoin1'");
        view = finder.findRequiredView(source, 2131559165, "field 'mIvIcon2'");
        target.mIvIcon2 = finder.castView(view, 2131559165, "field 'mIvIcon2'");
        view = finder.findRequiredView(source, 2131559166, "field 'mTvName2'");
        target.mTvName2 = finder.castView(view, 2131559166, "field 'mTvName2'");
        view = finder.findRequiredView(source, 2131559167, "field 'mTvMemberCount2'");
        target.mTvMemberCount2 = finder.castView(view, 2131559167, "field 'mTvMemberCount2'");
        view = finder.findRequiredView(source, 2131559168, "field 'mBtnJoin2'");
        target.mBtnJoin2 = finder.castView(view, 2131559168, "field 'mBtnJoin2'");
        view = finder.findRequiredView(source, 2131559170, "field 'mIvIcon3'");
        target.mIvIcon3 = finder.castView(view, 2131559170, "field 'mIvIcon3'");
        view = finder.findRequiredView(source, 2131559171, "field 'mTvName3'");
        target.mTvName3 = finder.castView(view, 2131559171, "field 'mTvName3'");
        view = finder.findRequiredView(source, 2131559172, "field 'mTvMemberCount3'");
        target.mTvMemberCount3 = finder.castView(view, 2131559172, "field 'mTvMemberCount3'");
        view = finder.findRequiredView(source, 2131559173, "field 'mBtnJoin3'");
        target.mBtnJoin3 = finder.castView(view, 2131559173, "field 'mBtnJoin3'");
        // The root views are found only so listeners can be attached. They are not stored on the
        // target, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, 2131559159, "method 'onClickGroupRoot1'");
        // DebouncingOnClickListener lets one click through and ignores further clicks until it
        // re-enables itself, so a fast double tap calls the handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        // target is final so the anonymous listener can capture it. While the view
                        // holds this listener, the listener keeps the target reachable.
                        target.onClickGroupRoot1();
                    }
                }
        );
        view = finder.findRequiredView(source, 2131559164, "method 'onClickGroupRoot2'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onClickGroupRoot2();
                    }
                }
        );
        view = finder.findRequiredView(source, 2131559169, "method 'onClickGroupRoot3'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onClickGroupRoot3();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        target.mIvIcon1 = null;
        target.mTvName1 = null;
        target.mTvMemberCount1 = null;
        target.mBtnJoin1 = null;
        target.mIvIcon2 = null;
        target.mTvName2 = null;
        target.mTvMemberCount2 = null;
        target.mBtnJoin2 = null;
        target.mIvIcon3 = null;
        target.mTvName3 = null;
        target.mTvMemberCount3 = null;
        target.mBtnJoin3 = null;
    }
}
