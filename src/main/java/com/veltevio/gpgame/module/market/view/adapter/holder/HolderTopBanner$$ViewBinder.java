/*
 * Binds the single banner image of HolderTopBanner. bind finds the required image view, stores it
 * in mIvBanner and routes its debounced clicks to onClickBannerIv; unbind clears only the field.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderTopBanner$$ViewBinder<T extends HolderTopBanner> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source,
                R.id.gp_main_module_banner_iv, "field 'mIvBanner' and method 'onClickBannerIv'");
        target.mIvBanner = (GPImageView) finder.castView(view,
                R.id.gp_main_module_banner_iv,
                "field 'mIvBanner'");
        // view still holds the banner image here, so the listener goes on the same view that was
        // stored in mIvBanner.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickBannerIv();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mIvBanner = null;
    }
    
}
