/*
 * Binds the views of the voucher detail layout to the fields of a VoucherDetailActivity and clears
 * them again. bind looks up each of eleven ids as a required view, and casts it to the field's
 * type where that field is narrower than View. unbind sets the same eleven fields to null, so the
 * activity keeps no references to those views.
 */
package com.veltevio.gpgame.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.VoucherDescView;

/**
 * The generic bound T lets the same binder serve VoucherDetailActivity and any subclass of it.
 */
public class VoucherDetailActivity$$ViewBinder<T extends VoucherDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and finder decides how that lookup is done; the
   * single view local is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field in the error that ButterKnife raises when a required
    // view is missing.
    view = finder.findRequiredView(source, R.id.gp_game_rl_root, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mTitleBar'");
    target.mTitleBar = (GPGameTitleBar) finder.castView(view, R.id.action_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.iv_voucher_icon, "field 'mVoucherIcon'");
    target.mVoucherIcon = (GPImageView) finder.castView(view, R.id.iv_voucher_icon, "field 'mVoucherIcon'");
    view = finder.findRequiredView(source, R.id.tv_voucher_money, "field 'mTvVoucherMoney'");
    target.mTvVoucherMoney = (TextView) finder.castView(view, R.id.tv_voucher_money, "field 'mTvVoucherMoney'");
    view = finder.findRequiredView(source, R.id.tv_card_balance, "field 'mTvCardBalance'");
    target.mTvCardBalance = (TextView) finder.castView(view, R.id.tv_card_balance, "field 'mTvCardBalance'");
    // This field and mRootView are stored as plain View, so no cast is made for them.
    view = finder.findRequiredView(source, R.id.layout_card_info, "field 'mLayoutCardInfo'");
    target.mLayoutCardInfo = view;
    view = finder.findRequiredView(source, R.id.lv_card_consume_info, "field 'mLvCardConsumeInfo'");
    target.mLvCardConsumeInfo = (RecyclerView) finder.castView(view, R.id.lv_card_consume_info, "field 'mLvCardConsumeInfo'");
    view = finder.findRequiredView(source, R.id.iv_show_consume_info, "field 'mIvShowConsumeInfo'");
    target.mIvShowConsumeInfo = (ImageView) finder.castView(view, R.id.iv_show_consume_info, "field 'mIvShowConsumeInfo'");
    view = finder.findRequiredView(source, R.id.tv_show_consume_info, "field 'mTvShowConsumeInfo'");
    target.mTvShowConsumeInfo = (TextView) finder.castView(view, R.id.tv_show_consume_info, "field 'mTvShowConsumeInfo'");
    view = finder.findRequiredView(source, R.id.ll_show_consume_info, "field 'mLlShowConsumeInfo'");
    target.mLlShowConsumeInfo = (LinearLayout) finder.castView(view, R.id.ll_show_consume_info, "field 'mLlShowConsumeInfo'");
    view = finder.findRequiredView(source, R.id.gp_game_voucher_detail_desc, "field 'mVoucherDescView'");
    target.mVoucherDescView = (VoucherDescView) finder.castView(view, R.id.gp_game_voucher_detail_desc, "field 'mVoucherDescView'");
  }

  /**
   * The fields cleared here must match the ones set in bind, or a view reference would outlive the
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mTitleBar = null;
    target.mVoucherIcon = null;
    target.mTvVoucherMoney = null;
    target.mTvCardBalance = null;
    target.mLayoutCardInfo = null;
    target.mLvCardConsumeInfo = null;
    target.mIvShowConsumeInfo = null;
    target.mTvShowConsumeInfo = null;
    target.mLlShowConsumeInfo = null;
    target.mVoucherDescView = null;
  }
}
