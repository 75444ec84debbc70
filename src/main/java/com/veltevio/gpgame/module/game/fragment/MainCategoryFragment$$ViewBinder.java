/*
 * Fills a MainCategoryFragment's recycler view and state layout fields from its layout by id, and
 * unbind clears both so the fragment holds no views once unbound.
 */
package com.veltevio.gpgame.module.game.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

public class MainCategoryFragment$$ViewBinder<T extends MainCategoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up and then cast to the field's type, and a missing id or a view of
        // another type fails with the quoted field name.
        view = (View) finder.findRequiredView(source, R.id.gp_game_fragment_main_game_category_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (GPRecyclerView) finder.castView(view, R.id.gp_game_fragment_main_game_category_recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_fragment_main_game_category_state_layout, "field 'mStateLayout'");
        target.mStateLayout = (GPGameStateLayout) finder.castView(view, R.id.gp_game_fragment_main_game_category_state_layout, "field 'mStateLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mStateLayout = null;
    }
}
