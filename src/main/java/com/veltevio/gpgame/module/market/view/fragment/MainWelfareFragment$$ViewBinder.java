/*
 * Finds three required views by id in the source, a recycler view, a pull view and a state layout,
 * and casts each one into the matching fragment field in that order. A missing id makes
 * findRequiredView fail before the later fields are set.
 */
package com.veltevio.gpgame.module.market.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class MainWelfareFragment$$ViewBinder<T extends MainWelfareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_main_gift_welfare_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.gp_game_main_gift_welfare_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.gp_game_main_gift_welfare_pull_view, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.gp_game_main_gift_welfare_pull_view, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.gp_game_main_gift_welfare_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.gp_game_main_gift_welfare_state_layout, "field 'mStateLayout'");
  }

  /**
   * Clears all three fields so the fragment holds no views after unbinding, and code using them
   * afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mPullView = null;
    target.mStateLayout = null;
  }
}
