/*
 * Binds the three photo image views of a TaEventPhotoVH, and their three frame layouts, into two
 * lists ordered 1 to 3. unbind clears both lists.
 */
package com.veltevio.gpgame.view.fragment;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class TaEventPhotoFragment$TaEventPhotoVH$$ViewBinder<T extends TaEventPhotoFragment.TaEventPhotoVH>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if any id is missing from source, with the field name in its
        // message. List index 0 holds photo 1.
        target.mImageViews = ButterKnife.Finder.listOf((GPImageView) finder.findRequiredView(source, R.id.iv_photo_1, "field 'mImageViews'"), (GPImageView) finder.findRequiredView(source, R.id.iv_photo_2, "field 'mImageViews'"), (GPImageView) finder.findRequiredView(source, R.id.iv_photo_3, "field 'mImageViews'"));
        target.mLayouts = ButterKnife.Finder.listOf((FrameLayout) finder.findRequiredView(source, R.id.fl_1, "field 'mLayouts'"), (FrameLayout) finder.findRequiredView(source, R.id.fl_2, "field 'mLayouts'"), (FrameLayout) finder.findRequiredView(source, R.id.fl_3, "field 'mLayouts'"));
    }

    @Override
    public void unbind(T target) {
        target.mImageViews = null;
        target.mLayouts = null;
    }
}
