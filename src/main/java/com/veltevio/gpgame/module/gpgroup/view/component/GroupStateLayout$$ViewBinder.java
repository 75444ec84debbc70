/*
 * Binds a GroupStateLayout holder: bind finds the state layout and the divider by id and stores
 * them on the target, and unbind clears both fields so the holder drops the views.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;

public class GroupStateLayout$$ViewBinder<T extends GroupStateLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_state_layout, "field 'mGPGameStateLayout'");
        target.mGPGameStateLayout = (GPGameStateLayout) finder.castView(view, R.id.gp_game_group_detail_state_layout, "field 'mGPGameStateLayout'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_group_detail_state_layout_divider, "field 'mDivider'");
        // No cast is needed because mDivider is declared as a plain View.
        target.mDivider = view;
    }

    @Override
    public void unbind(T target) {
        target.mGPGameStateLayout = null;
        target.mDivider = null;
    }
}
