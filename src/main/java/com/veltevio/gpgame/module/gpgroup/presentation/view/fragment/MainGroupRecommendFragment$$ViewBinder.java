/*
 * Fills the three view fields of a MainGroupRecommendFragment from a view tree by numeric resource
 * id, and clears them on unbind. findRequiredView fails when an id is absent, so a layout missing
 * any of these views cannot be bound.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class MainGroupRecommendFragment$$ViewBinder<T extends MainGroupRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558948, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131558948, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131558947, "field 'mGPPullView'");
    target.mGPPullView = finder.castView(view, 2131558947, "field 'mGPPullView'");
    view = finder.findRequiredView(source, 2131558949, "field 'mGPStateLayout'");
    target.mGPStateLayout = finder.castView(view, 2131558949, "field 'mGPStateLayout'");
  }

  /**
   * After this runs, all three fields are null, so the fragment must not touch its views until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mGPPullView = null;
    target.mGPStateLayout = null;
  }
}
