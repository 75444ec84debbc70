/*
 * Binds a small-banner game holder to its layout. Each required view is found by id, cast to its
 * field's type and stored on the target. The title row and the banner image get click listeners
 * that call back into the target. bind must run before the holder reads these fields, and unbind
 * sets all three back to null.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderGameSmallBanner$$ViewBinder<T extends HolderGameSmallBanner> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is absent from source, findRequiredView throws an exception that quotes this
        // description. A layout missing the view therefore fails binding at once instead of
        // leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_title_name_normal, "field 'mTitleNameNormal'");
        target.mTitleNameNormal = (TextView) finder.castView(view, R.id.gp_game_module_title_name_normal, "field 'mTitleNameNormal'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_module_title_root_normal, "field 'mTitleRootNormal' and method 'onClickTitleRoot'");
        target.mTitleRootNormal = (LinearLayout) finder.castView(view, R.id.gp_game_module_title_root_normal, "field 'mTitleRootNormal'");
        // The listener is attached to the title root view found just above.
        // DebouncingOnClickListener drops a click that follows another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClickTitleRoot();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_holder_game_small_banner_image, "field 'mBannerImage' and method 'onClickBannerImage'");
        target.mBannerImage = (GPImageView) finder.castView(view, R.id.gp_game_holder_game_small_banner_image, "field 'mBannerImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClickBannerImage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitleNameNormal = null;
        target.mTitleRootNormal = null;
        target.mBannerImage = null;
    }
}
