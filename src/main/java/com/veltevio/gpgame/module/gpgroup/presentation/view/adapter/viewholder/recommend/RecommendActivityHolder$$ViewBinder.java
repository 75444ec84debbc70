/*
 * Binds a RecommendActivityHolder. bind finds the icon, title, divider and time views, storing the
 * divider uncast because its field is a plain View. It also gives the root view a debounced click
 * listener that calls onClickRootView. unbind nulls the four fields but does not remove that
 * listener.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RecommendActivityHolder$$ViewBinder<T extends RecommendActivityHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131559176, "field 'mIcon'");
        target.mIcon = finder.castView(view, 2131559176, "field 'mIcon'");
        view = finder.findRequiredView(source, 2131559177, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, 2131559177, "field 'mTvTitle'");
        view = finder.findRequiredView(source, 2131559178, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, 2131559175, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, 2131559175, "field 'mTvTime'");
        // The root view is not kept on the target; it is looked up only so the listener can be
        // attached. A missing id stops binding with an error.
        view = finder.findRequiredView(source, 2131559174, "method 'onClickRootView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onClickRootView();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        target.mIcon = null;
        target.mTvTitle = null;
        target.mDivider = null;
        target.mTvTime = null;
    }
}
