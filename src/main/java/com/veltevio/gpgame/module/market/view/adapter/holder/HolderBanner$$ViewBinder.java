/*
 * Connects a HolderBanner to its banner image: bind finds the required image view under source,
 * casts it into mIvBanner and sends its clicks to onClickBannerIv, and unbind clears that field
 * again.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderBanner$$ViewBinder<T extends HolderBanner> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what the finder reports if source has no view with this id.
        view = finder.findRequiredView(source, R.id.gp_main_module_banner_iv, "field 'mIvBanner' and method 'onClickBannerIv'");
        target.mIvBanner = finder.castView(view, R.id.gp_main_module_banner_iv, "field 'mIvBanner'");
        // The debouncing listener drops a click that comes in too soon after the last one, so a
        // quick double tap calls onClickBannerIv only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBannerIv();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the listener stays on the view and still holds target.
        target.mIvBanner = null;
    }
}
