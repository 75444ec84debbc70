/*
 * Fills the popup's recycler view field from the view with the matching id in the source, using
 * findRequiredView to locate it and castView to convert it to the field's type.
 */
package com.veltevio.gpgame.module.market.view.component;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class OperationPopWindow$$ViewBinder<T extends OperationPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_operation_pop_window_recycler_view, "field 'mGpGameOperationPopWindowRecyclerView'");
    target.mGpGameOperationPopWindowRecyclerView = finder.castView(view, R.id.gp_game_operation_pop_window_recycler_view, "field 'mGpGameOperationPopWindowRecyclerView'");
  }

  /**
   * Nulls the field so the popup no longer refers to the view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mGpGameOperationPopWindowRecyclerView = null;
  }
}
