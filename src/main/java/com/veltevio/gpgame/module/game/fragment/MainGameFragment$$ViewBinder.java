/*
 * Wires a MainGameFragment's recycler view, pull view and state layout fields to views found by id
 * in the given source, in the order listed, and unbind sets all three back to null. These are the
 * same three ids that CrackGameFragment's binder looks up.
 */
package com.veltevio.gpgame.module.game.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

public class MainGameFragment$$ViewBinder<T extends MainGameFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.gp_game_main_new_game_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (GPRecyclerView) finder.castView(view, R.id.gp_game_main_new_game_recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_main_new_game_pull_view, "field 'mGPPullView'");
        target.mGPPullView = (GPPullView) finder.castView(view, R.id.gp_game_main_new_game_pull_view, "field 'mGPPullView'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_main_game_state_layout, "field 'mGPGameStateLayout'");
        target.mGPGameStateLayout = (GPGameStateLayout) finder.castView(view, R.id.gp_game_main_game_state_layout, "field 'mGPGameStateLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mGPPullView = null;
        target.mGPGameStateLayout = null;
    }
}
