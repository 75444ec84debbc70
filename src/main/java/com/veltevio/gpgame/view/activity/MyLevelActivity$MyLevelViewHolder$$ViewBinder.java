/*
 * Binds the seven views of one level row into its view holder. Each line finds a required view by
 * id in source and casts it to the field's type in one step, so a missing id or a view of another
 * type fails at once, with the field named in the message. unbind nulls the same seven fields in
 * the same order, so the holder keeps no views after it.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

/** ButterKnife binder of MyLevelActivity.MyLevelViewHolder's @Bind fields (annotation processing is off). */
public class MyLevelActivity$MyLevelViewHolder$$ViewBinder<T extends MyLevelActivity.MyLevelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView gets the view that was already found, so the description string appears twice: once
    // for a missing view and once for a wrong type.
    target.mIvLevelReached = finder.<ImageView>castView(finder.findRequiredView(source, R.id.iv_level_reached, "field 'mIvLevelReached'"), R.id.iv_level_reached, "field 'mIvLevelReached'");
    target.mTvLevelValue = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_level_value, "field 'mTvLevelValue'"), R.id.tv_level_value, "field 'mTvLevelValue'");
    target.mTvLevelReward = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_level_reward, "field 'mTvLevelReward'"), R.id.tv_level_reward, "field 'mTvLevelReward'");
    target.mRlContent = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'"), R.id.rl_content, "field 'mRlContent'");
    target.mIvHoneyIcon = finder.<ImageView>castView(finder.findRequiredView(source, R.id.iv_honey_icon, "field 'mIvHoneyIcon'"), R.id.iv_honey_icon, "field 'mIvHoneyIcon'");
    target.mDivider = finder.<ImageView>castView(finder.findRequiredView(source, R.id.divider, "field 'mDivider'"), R.id.divider, "field 'mDivider'");
    target.mDividerVertical = finder.<ImageView>castView(finder.findRequiredView(source, R.id.divider_vertical, "field 'mDividerVertical'"), R.id.divider_vertical, "field 'mDividerVertical'");
  }

  @Override
  public void unbind(T target) {
    // No click listeners are set for this holder, so clearing the fields is all unbind has to
    // undo.
    target.mIvLevelReached = null;
    target.mTvLevelValue = null;
    target.mTvLevelReward = null;
    target.mRlContent = null;
    target.mIvHoneyIcon = null;
    target.mDivider = null;
    target.mDividerVertical = null;
  }
}
