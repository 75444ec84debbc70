/*
 * Binds the voucher card holder to its layout through ButterKnife. bind finds ten required views
 * by id in source and casts each one into a field of the holder. The field names do not always
 * follow the ids: iv_voucher_icon_text goes to mIconText, tv_voucher_remain_money to
 * mGBRemainMoneyText, and iv_voucher_type to mVoucherType. unbind sets every one of those fields
 * back to null, so the holder stops referring to its views.
 */
package com.veltevio.gpgame.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class MyVoucherCardViewHolder$$ViewBinder<T extends MyVoucherCardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes the bind fail and the
   * message names the affected field. castView converts each view to the declared type of its
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_voucher_bg, "field 'mIvVoucherBg'");
    target.mIvVoucherBg = finder.castView(view, R.id.iv_voucher_bg, "field 'mIvVoucherBg'");
    view = finder.findRequiredView(source, R.id.iv_voucher_icon, "field 'mIvVoucherIcon'");
    target.mIvVoucherIcon = finder.castView(view, R.id.iv_voucher_icon, "field 'mIvVoucherIcon'");
    view = finder.findRequiredView(source, R.id.tv_voucher_money, "field 'mTvVoucherMoney'");
    target.mTvVoucherMoney = finder.castView(view, R.id.tv_voucher_money, "field 'mTvVoucherMoney'");
    view = finder.findRequiredView(source, R.id.tv_voucher_desc, "field 'mTvVoucherDesc'");
    target.mTvVoucherDesc = finder.castView(view, R.id.tv_voucher_desc, "field 'mTvVoucherDesc'");
    view = finder.findRequiredView(source, R.id.tv_voucher_only_for, "field 'mTvVoucherOnlyFor'");
    target.mTvVoucherOnlyFor = finder.castView(view, R.id.tv_voucher_only_for, "field 'mTvVoucherOnlyFor'");
    view = finder.findRequiredView(source, R.id.iv_voucher_stamp, "field 'mIvVoucherStamp'");
    target.mIvVoucherStamp = finder.castView(view, R.id.iv_voucher_stamp, "field 'mIvVoucherStamp'");
    view = finder.findRequiredView(source, R.id.tv_voucher_time, "field 'mTvVoucherTime'");
    target.mTvVoucherTime = finder.castView(view, R.id.tv_voucher_time, "field 'mTvVoucherTime'");
    view = finder.findRequiredView(source, R.id.iv_voucher_icon_text, "field 'mIconText'");
    target.mIconText = finder.castView(view, R.id.iv_voucher_icon_text, "field 'mIconText'");
    view = finder.findRequiredView(source, R.id.tv_voucher_remain_money, "field 'mGBRemainMoneyText'");
    target.mGBRemainMoneyText = finder.castView(view, R.id.tv_voucher_remain_money, "field 'mGBRemainMoneyText'");
    view = finder.findRequiredView(source, R.id.iv_voucher_type, "field 'mVoucherType'");
    target.mVoucherType = finder.castView(view, R.id.iv_voucher_type, "field 'mVoucherType'");
  }

  /**
   * The nulled fields match the bind list one for one. A field added to bind also has to be
   * cleared here, or the holder keeps that view.
   */
  @Override public void unbind(T target) {
    target.mIvVoucherBg = null;
    target.mIvVoucherIcon = null;
    target.mTvVoucherMoney = null;
    target.mTvVoucherDesc = null;
    target.mTvVoucherOnlyFor = null;
    target.mIvVoucherStamp = null;
    target.mTvVoucherTime = null;
    target.mIconText = null;
    target.mGBRemainMoneyText = null;
    target.mVoucherType = null;
  }
}
