/*
 * Binds the five views of one consumption-record row to the fields of a
 * MyVoucherConsumptionRecordViewHolder, and clears them again. bind finds each id as a required
 * view inside source and casts it where the field is narrower than View. unbind nulls the same
 * five fields.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.progressbar.ProgressBarCircularIndeterminate;

public class VoucherDetailActivity$CardConsumeAdapter$MyVoucherConsumptionRecordViewHolder$$ViewBinder<T extends VoucherDetailActivity.CardConsumeAdapter.MyVoucherConsumptionRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a row layout without any of these ids fails to bind instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_consume_time, "field 'mTvConsumeTime'");
    target.mTvConsumeTime = (TextView) finder.castView(view, R.id.tv_consume_time, "field 'mTvConsumeTime'");
    view = finder.findRequiredView(source, R.id.tv_consume_channel, "field 'mTvConsumeChannel'");
    target.mTvConsumeChannel = (TextView) finder.castView(view, R.id.tv_consume_channel, "field 'mTvConsumeChannel'");
    view = finder.findRequiredView(source, R.id.tv_consume_amount, "field 'mTvConsumeAmount'");
    target.mTvConsumeAmount = (TextView) finder.castView(view, R.id.tv_consume_amount, "field 'mTvConsumeAmount'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBarCircularIndeterminate'");
    target.mProgressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) finder.castView(view, R.id.progress_bar, "field 'mProgressBarCircularIndeterminate'");
    // The divider is kept as a plain View, so no cast is made.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
  }

  /**
   * Nulls exactly the five fields set in bind, so the holder keeps no row views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvConsumeTime = null;
    target.mTvConsumeChannel = null;
    target.mTvConsumeAmount = null;
    target.mProgressBarCircularIndeterminate = null;
    target.mDivider = null;
  }
}
