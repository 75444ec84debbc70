/*
 * Binds the two-banner row to HolderTodayBanner. bind finds each required view by id inside
 * source, casts it to the field's type and stores it, and attaches debounced click listeners that
 * call onClickBanner1 or onClickBanner2 on the holder. The views are filled in a fixed sequence
 * that reuses one local variable, so each listener is set on whichever view the preceding lookup
 * returned. unbind nulls the nine field references; the click listeners stay on the views.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderTodayBanner$$ViewBinder<T extends HolderTodayBanner> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reassigned by each lookup, so a setOnClickListener call must directly follow the
        // lookup of its own view, or the handler lands on the wrong view.
        View view;
        // findRequiredView throws if source has no view with this id, and this text names the
        // field in that error.
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_icon_1, "field 'mIcon1'");
        // castView names the field again in its error if the view found is not a GPImageView.
        target.mIcon1 = (GPImageView) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_icon_1,
                "field 'mIcon1'");
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_title_1, "field 'mTitle1'");
        target.mTitle1 = (TextView) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_title_1,
                "field 'mTitle1'");
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_sub_title_1,
                "field 'mSubTitle1'");
        target.mSubTitle1 = (TextView) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_sub_title_1,
                "field 'mSubTitle1'");
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_icon_2, "field 'mIcon2'");
        target.mIcon2 = (GPImageView) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_icon_2,
                "field 'mIcon2'");
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_title_2, "field 'mTitle2'");
        target.mTitle2 = (TextView) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_title_2,
                "field 'mTitle2'");
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_sub_title_2,
                "field 'mSubTitle2'");
        target.mSubTitle2 = (TextView) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_sub_title_2,
                "field 'mSubTitle2'");
        // This one lookup serves both the mBtn2 field and the onClickBanner2 handler, which is why
        // the message names both.
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_btn_2, "field 'mBtn2' and method 'onClickBanner2'");
        target.mBtn2 = (RelativeLayout) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_btn_2,
                "field 'mBtn2'");
        // DebouncingOnClickListener ignores clicks until it re-enables itself, so a second tap
        // arriving before then does not call onClickBanner2 again.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickBanner2();
                    }
                });
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_divider,
                "field 'mDivider'");
        target.mDivider = view;
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_root,
                "field 'mBannerRoot'");
        target.mBannerRoot = (ViewGroup) finder.castView(view,
                R.id.gp_game_market_holder_today_banner_root,
                "field 'mBannerRoot'");
        // Banner one has no field and only its click handler is wired, so unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source,
                R.id.gp_game_market_holder_today_banner_btn_1,
                "method 'onClickBanner1'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView
                    ) {
                        target.onClickBanner1();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mIcon1 = null;
        target.mTitle1 = null;
        target.mSubTitle1 = null;
        target.mIcon2 = null;
        target.mTitle2 = null;
        target.mSubTitle2 = null;
        target.mBtn2 = null;
        target.mDivider = null;
        target.mBannerRoot = null;
    }
    
}
