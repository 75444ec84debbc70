/*
 * Connects a GameVideoHolder to its layout. bind finds four required views in source by id, casts
 * each to the type of its holder field and stores it there. unbind sets the same four fields back
 * to null. bind must run before the holder touches those fields.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;

public class GameVideoHolder$$ViewBinder<T extends GameVideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if no view in source has
        // this id, so a layout without it cannot bind.
        view = finder.findRequiredView(source, 2131559154, "field 'mIvImage1'");
        target.mIvImage1 = finder.castView(view, 2131559154, "field 'mIvImage1'");
        view = finder.findRequiredView(source, 2131559155, "field 'mTvTitle1'");
        target.mTvTitle1 = finder.castView(view, 2131559155, "field 'mTvTitle1'");
        view = finder.findRequiredView(source, 2131559157, "field 'mIvImage2'");
        target.mIvImage2 = finder.castView(view, 2131559157, "field 'mIvImage2'");
        view = finder.findRequiredView(source, 2131559158, "field 'mTvTitle2'");
        target.mTvTitle2 = finder.castView(view, 2131559158, "field 'mTvTitle2'");
    }

    @Override
    public void unbind(T target) {
        target.mIvImage1 = null;
        target.mTvTitle1 = null;
        target.mIvImage2 = null;
        target.mTvTitle2 = null;
    }
}
