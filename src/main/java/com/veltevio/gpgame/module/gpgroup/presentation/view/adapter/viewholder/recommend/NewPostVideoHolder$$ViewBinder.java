package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds eight views and attaches click listeners to the two post roots. A missing id or a view of
 * the wrong type throws during bind.
 */
public class NewPostVideoHolder$$ViewBinder<T extends NewPostVideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131559154, "field 'mIvImage1'");
        target.mIvImage1 = finder.castView(view, 2131559154, "field 'mIvImage1'");
        view = finder.findRequiredView(source, 2131559184, "field 'mIvHeader1'");
        target.mIvHeader1 = finder.castView(view, 2131559184, "field 'mIvHeader1'");
        view = finder.findRequiredView(source, 2131559185, "field 'mTvNickName1'");
        target.mTvNickName1 = finder.castView(view, 2131559185, "field 'mTvNickName1'");
        view = finder.findRequiredView(source, 2131559155, "field 'mTvTitle1'");
        target.mTvTitle1 = finder.castView(view, 2131559155, "field 'mTvTitle1'");
        view = finder.findRequiredView(source, 2131559157, "field 'mIvImage2'");
        target.mIvImage2 = finder.castView(view, 2131559157, "field 'mIvImage2'");
        view = finder.findRequiredView(source, 2131559187, "field 'mIvHeader2'");
        target.mIvHeader2 = finder.castView(view, 2131559187, "field 'mIvHeader2'");
        view = finder.findRequiredView(source, 2131559188, "field 'mTvNickName2'");
        target.mTvNickName2 = finder.castView(view, 2131559188, "field 'mTvNickName2'");
        view = finder.findRequiredView(source, 2131559158, "field 'mTvTitle2'");
        target.mTvTitle2 = finder.castView(view, 2131559158, "field 'mTvTitle2'");
        view = finder.findRequiredView(source, 2131559183, "method 'onClickPost1'");
        // Debounced so that a rapid second tap does not open the post twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onClickPost1();
                    }
                }
        );
        view = finder.findRequiredView(source, 2131559186, "method 'onClickPost2'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onClickPost2();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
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
