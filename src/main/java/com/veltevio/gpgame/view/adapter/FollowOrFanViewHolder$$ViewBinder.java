/*
 * Binds the follow/fan row holder to its layout through ButterKnife. bind looks up four required
 * views by id in source and casts each one into the matching holder field. unbind sets those same
 * fields back to null, so the holder stops referring to the views.
 */
package com.veltevio.gpgame.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class FollowOrFanViewHolder$$ViewBinder<T extends FollowOrFanViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
    target.mIvPhoto = finder.castView(view, R.id.iv_photo, "field 'mIvPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'mTvSignature'");
    target.mTvSignature = finder.castView(view, R.id.tv_signature, "field 'mTvSignature'");
    view = finder.findRequiredView(source, R.id.iv_follow_state, "field 'mIvFollowState'");
    target.mIvFollowState = finder.castView(view, R.id.iv_follow_state, "field 'mIvFollowState'");
  }

  @Override public void unbind(T target) {
    target.mIvPhoto = null;
    target.mTvName = null;
    target.mTvSignature = null;
    target.mIvFollowState = null;
  }
}
