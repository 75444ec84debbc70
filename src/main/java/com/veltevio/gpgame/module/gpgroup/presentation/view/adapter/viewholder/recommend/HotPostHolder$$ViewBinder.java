/*
 * Binds a HotPostHolder. bind finds four required views in source and casts three of them to their
 * field types. unbind sets all four fields back to null.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;

public class HotPostHolder$$ViewBinder<T extends HotPostHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Any id missing from source stops binding with an error naming the quoted field.
        view = finder.findRequiredView(source, 2131559179, "field 'mIvImage'");
        target.mIvImage = finder.castView(view, 2131559179, "field 'mIvImage'");
        view = finder.findRequiredView(source, 2131559180, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, 2131559180, "field 'mTvTitle'");
        view = finder.findRequiredView(source, 2131559181, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, 2131559181, "field 'mTvTime'");
        view = finder.findRequiredView(source, 2131559182, "field 'mDivider'");
        // mDivider is declared as a plain View, so the found view is stored without a cast.
        target.mDivider = view;
    }

    @Override
    public void unbind(T target) {
        target.mIvImage = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mDivider = null;
    }
}
