/*
 * Binds the comment detail content view, found by ID in the source, into one field of the target;
 * unbind nulls it.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for PostCommentDetailActivity's @Bind and click annotations.
 */
public class PostCommentDetailActivity$$ViewBinder<T extends PostCommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The required lookup throws if the source lacks this ID.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_post_comment_detail_layout_content, "field 'mGpGamePostCommentDetailLayoutContent'");
    target.mGpGamePostCommentDetailLayoutContent = finder.castView(view, R.id.gp_game_post_comment_detail_layout_content, "field 'mGpGamePostCommentDetailLayoutContent'");
  }

  @Override public void unbind(T target) {
    target.mGpGamePostCommentDetailLayoutContent = null;
  }
}
