/*
 * Wires an AddPictureView to its layout: bind looks up the recycler view and the tips text by id
 * and stores them in the target's fields, and unbind clears those fields.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for AddPictureView's @Bind and click annotations.
 */
public class AddPictureView$$ViewBinder<T extends AddPictureView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing;
    // castView then casts to the field's type.
    view = finder.findRequiredView(source, R.id.add_pic_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.add_pic_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.add_pic_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.add_pic_tips, "field 'mTvTips'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mTvTips = null;
  }
}
