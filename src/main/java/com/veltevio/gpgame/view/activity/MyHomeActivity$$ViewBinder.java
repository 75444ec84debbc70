/*
 * Wires six layout views into MyHomeActivity's fields: bind finds each id through the finder and
 * stores it on the target, and unbind resets the same fields to null.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class MyHomeActivity$$ViewBinder<T extends MyHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so findRequiredView fails with the quoted field name when an id is
   * absent instead of leaving a field null; castView converts each view to its field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_topbar_nickname, "field 'mTopbarNickname'");
    target.mTopbarNickname = finder.castView(view, R.id.tv_topbar_nickname, "field 'mTopbarNickname'");
    view = finder.findRequiredView(source, R.id.rl_move, "field 'mRlMove'");
    // mRlMove takes the plain View, so no cast is made for it.
    target.mRlMove = view;
    view = finder.findRequiredView(source, R.id.tv_zan_count, "field 'mTvZanCount'");
    target.mTvZanCount = finder.castView(view, R.id.tv_zan_count, "field 'mTvZanCount'");
    view = finder.findRequiredView(source, R.id.iv_vip_level, "field 'mIvVipLevel'");
    target.mIvVipLevel = finder.castView(view, R.id.iv_vip_level, "field 'mIvVipLevel'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvGpLevel'");
    target.mTvGpLevel = finder.castView(view, R.id.tv_level, "field 'mTvGpLevel'");
    view = finder.findRequiredView(source, R.id.ll_scrollView_content, "field 'mScrollViewContent'");
    target.mScrollViewContent = finder.castView(view, R.id.ll_scrollView_content, "field 'mScrollViewContent'");
  }

  /**
   * Clears only the fields that bind set, so the activity stops holding those views.
   */
  @Override public void unbind(T target) {
    target.mTopbarNickname = null;
    target.mRlMove = null;
    target.mTvZanCount = null;
    target.mIvVipLevel = null;
    target.mTvGpLevel = null;
    target.mScrollViewContent = null;
  }
}
