/*
 * Finds the banner pager in the given source by its id and stores it in the holder's
 * mIvBannerPager; unbind sets that field back to null.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.view.widget.CycleImageViewPager;

public class RecommendBannerHolder$$ViewBinder<T extends RecommendBannerHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The finder reports a failure if the layout lacks this id or if the view is not a
        // CycleImageViewPager.
        target.mIvBannerPager = (CycleImageViewPager) finder.castView((View) finder.findRequiredView(source, R.id.gp_main_module_banner_iv, "field 'mIvBannerPager'"), R.id.gp_main_module_banner_iv, "field 'mIvBannerPager'");
    }

    @Override
    public void unbind(T target) {
        target.mIvBannerPager = null;
    }
}
