/*
 * Finds the title text view and the two divider views of a pinned-post row by id and stores them
 * in the GroupTopPostHolder fields, and unbind sets all three back to null. findRequiredView
 * throws, naming the field, if a view is missing.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

public class GroupTopPostHolder$$ViewBinder implements ButterKnife.ViewBinder<GroupTopPostHolder> {
  @Override
  public void bind(final ButterKnife.Finder finder, final GroupTopPostHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559190, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, 2131559190, "field 'mTvTitle'");
    view = finder.findRequiredView(source, 2131559192, "field 'mBottomDivider'");
    target.mBottomDivider = view;
    view = finder.findRequiredView(source, 2131559191, "field 'mDivider'");
    target.mDivider = view;
  }

  @Override
  public void unbind(GroupTopPostHolder target) {
    target.mTvTitle = null;
    target.mBottomDivider = null;
    target.mDivider = null;
  }
}
