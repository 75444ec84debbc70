/*
 * Connects the two GPGameInput fields of GPIdVerifiedActivity to their layout views when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class GPIdVerifiedActivity$$ViewBinder<T extends com.veltevio.gpgame.module.account.view.activity.GPIdVerifiedActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout; the quoted field name only
        // labels that error.
        view = finder.findRequiredView(source, R.id.gp_game_id_verified_name_input, "field 'mNameInput'");
        target.mNameInput = finder.castView(view, R.id.gp_game_id_verified_name_input, "field 'mNameInput'");
        view = finder.findRequiredView(source, R.id.gp_game_id_verified_id_input, "field 'mIdInput'");
        target.mIdInput = finder.castView(view, R.id.gp_game_id_verified_id_input, "field 'mIdInput'");
    }

    @Override
    public void unbind(T target) {
        target.mNameInput = null;
        target.mIdInput = null;
    }
}
