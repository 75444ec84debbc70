/*
 * Binds three GPGameInput fields of the detail screen (QQ, email and address) to their views in
 * the layout, failing with a message naming the field when a view is missing. The activity reaches
 * it through ButterKnife.bind and ButterKnife.unbind.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameInput;

public class GPRealNameVerifiedDetailActivity$$ViewBinder<T extends GPRealNameVerifiedDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gp_game_real_name_verified_detail_qq, "field 'mQQInput'");
        target.mQQInput = (GPGameInput) finder.castView(view, R.id.gp_game_real_name_verified_detail_qq, "field 'mQQInput'");
        view = finder.findRequiredView(source, R.id.gp_game_real_name_verified_detail_email, "field 'mEmailInput'");
        target.mEmailInput = (GPGameInput) finder.castView(view, R.id.gp_game_real_name_verified_detail_email, "field 'mEmailInput'");
        view = finder.findRequiredView(source, R.id.gp_game_real_name_verified_detail_address, "field 'mAddressInput'");
        target.mAddressInput = (GPGameInput) finder.castView(view, R.id.gp_game_real_name_verified_detail_address, "field 'mAddressInput'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view references so the activity holds no views after it is destroyed.
        target.mQQInput = null;
        target.mEmailInput = null;
        target.mAddressInput = null;
    }
}
