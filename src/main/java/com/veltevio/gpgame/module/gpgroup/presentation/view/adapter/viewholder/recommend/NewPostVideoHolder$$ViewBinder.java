/*
 * Binds a NewPostVideoHolder to its two-post layout. bind looks up eight required views by R.id
 * constants and casts each into the holder's image, header, nickname and title fields for both
 * posts. It then attaches click listeners to the two root views that call onClickPost1 and
 * onClickPost2. unbind nulls the eight fields and leaves the listeners in place.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class NewPostVideoHolder$$ViewBinder<T extends NewPostVideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming the quoted field if the id is missing from
        // source. castView fails the same way if the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.iv_image1, "field 'mIvImage1'");
        target.mIvImage1 = finder.castView(view, R.id.iv_image1, "field 'mIvImage1'");
        view = finder.findRequiredView(source, R.id.iv_header1, "field 'mIvHeader1'");
        target.mIvHeader1 = finder.castView(view, R.id.iv_header1, "field 'mIvHeader1'");
        view = finder.findRequiredView(source, R.id.tv_nickname1, "field 'mTvNickName1'");
        target.mTvNickName1 = finder.castView(view, R.id.tv_nickname1, "field 'mTvNickName1'");
        view = finder.findRequiredView(source, R.id.tv_title1, "field 'mTvTitle1'");
        target.mTvTitle1 = finder.castView(view, R.id.tv_title1, "field 'mTvTitle1'");
        view = finder.findRequiredView(source, R.id.iv_image2, "field 'mIvImage2'");
        target.mIvImage2 = finder.castView(view, R.id.iv_image2, "field 'mIvImage2'");
        view = finder.findRequiredView(source, R.id.iv_header2, "field 'mIvHeader2'");
        target.mIvHeader2 = finder.castView(view, R.id.iv_header2, "field 'mIvHeader2'");
        view = finder.findRequiredView(source, R.id.tv_nickname2, "field 'mTvNickName2'");
        target.mTvNickName2 = finder.castView(view, R.id.tv_nickname2, "field 'mTvNickName2'");
        view = finder.findRequiredView(source, R.id.tv_title2, "field 'mTvTitle2'");
        target.mTvTitle2 = finder.castView(view, R.id.tv_title2, "field 'mTvTitle2'");
        // The root views are used only for their listeners, so nothing is stored on target for
        // them.
        view = finder.findRequiredView(source, R.id.root_post1, "method 'onClickPost1'");
        // The debouncing listener lets one click through and ignores further clicks until it
        // re-enables, so a double tap does not open the post twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onClickPost1();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.root_post2, "method 'onClickPost2'");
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
