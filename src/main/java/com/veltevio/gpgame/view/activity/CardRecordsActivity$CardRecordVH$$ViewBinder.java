/*
 * Binds the six views of one card record row to a CardRecordVH holder. bind finds each id in
 * source and casts the four text views to their field types, while the two dividers keep their
 * plain View type. unbind nulls all six fields again.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

// Generated code from Butter Knife. Do not modify!
public class CardRecordsActivity$CardRecordVH$$ViewBinder<T extends CardRecordsActivity.CardRecordVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_card_balance, "field 'mTvCardBalance'");
    target.mTvCardBalance = finder.castView(view, R.id.tv_card_balance, "field 'mTvCardBalance'");
    view = finder.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
    // No castView here: the found view is stored without a cast, so this field accepts any View.
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.tv_record_money, "field 'mTvRecordMoney'");
    target.mTvRecordMoney = finder.castView(view, R.id.tv_record_money, "field 'mTvRecordMoney'");
    view = finder.findRequiredView(source, R.id.tv_record_title, "field 'mTvRecordTitle'");
    target.mTvRecordTitle = finder.castView(view, R.id.tv_record_title, "field 'mTvRecordTitle'");
    view = finder.findRequiredView(source, R.id.tv_record_date, "field 'mTvRecordDate'");
    target.mTvRecordDate = finder.castView(view, R.id.tv_record_date, "field 'mTvRecordDate'");
    view = finder.findRequiredView(source, R.id.divider_2, "field 'mDivider2'");
    target.mDivider2 = view;
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvCardBalance = null;
    target.mDivider1 = null;
    target.mTvRecordMoney = null;
    target.mTvRecordTitle = null;
    target.mTvRecordDate = null;
    target.mDivider2 = null;
  }
}
