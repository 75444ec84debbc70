/*
 * Looks up the popup's nine action buttons and eight dividers in the source view and stores them
 * in the target's fields. Each button also gets a debounced click listener that calls the target's
 * matching handler. The nine buttons are owner-only, reverse, share, hot, best, top, modify,
 * delete and report. bind must run before any handler can fire. unbind only nulls the fields, so
 * the listeners attached here stay on the views.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The type bound lets this binder serve PostOperationPopWindow and any subclass, since it only
 * touches fields and methods declared there.
 */
public class PostOperationPopWindow$$ViewBinder<T extends PostOperationPopWindow> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because each anonymous listener below captures it. findRequiredView fails with
   * the given description when an id is absent from source, so the layout must contain all
   * seventeen ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each value is copied into its field before
    // the next lookup overwrites it.
    View view;
    // The description names both the field and the handler, so a missing-view error tells which
    // binding broke.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_only_ower, "field 'mGpGamePostDetailOperationBtnOnlyOwer' and method 'onClickOwer'");
    // castView checks that the view really is a TextView and reports this field on a mismatch.
    target.mGpGamePostDetailOperationBtnOnlyOwer = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_only_ower, "field 'mGpGamePostDetailOperationBtnOnlyOwer'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending.
    // A quick double tap therefore calls onClickOwer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is ignored; every handler takes no arguments and knows its own button.
        target.onClickOwer();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_reverse, "field 'mGpGamePostDetailOperationBtnReverse' and method 'onClickReverse'");
    target.mGpGamePostDetailOperationBtnReverse = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_reverse, "field 'mGpGamePostDetailOperationBtnReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickReverse();
      }
    });
    // The owner-only button has no divider, but the reverse button and every button after it do.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_reverse_divider, "field 'mGpGamePostDetailOperationBtnReverseDivider'");
    // A divider field is a plain View, so a direct cast is enough and no click listener is
    // attached.
    target.mGpGamePostDetailOperationBtnReverseDivider = (View) view;
    // The share button follows the same find, cast and listen steps as the buttons above.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_share, "field 'mGpGamePostDetailOperationBtnShare' and method 'onClickShare'");
    target.mGpGamePostDetailOperationBtnShare = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_share, "field 'mGpGamePostDetailOperationBtnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_share_divider, "field 'mGpGamePostDetailOperationBtnShareDivider'");
    target.mGpGamePostDetailOperationBtnShareDivider = (View) view;
    // Clicking the hot button calls onClickHot through its own debounced listener.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_hot, "field 'mGpGamePostDetailOperationBtnHot' and method 'onClickHot'");
    target.mGpGamePostDetailOperationBtnHot = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_hot, "field 'mGpGamePostDetailOperationBtnHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHot();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_hot_divider, "field 'mGpGamePostDetailOperationBtnHotDivider'");
    target.mGpGamePostDetailOperationBtnHotDivider = (View) view;
    // The best button is bound the same way and routes to onClickBest.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_best, "field 'mGpGamePostDetailOperationBtnBest' and method 'onClickBest'");
    target.mGpGamePostDetailOperationBtnBest = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_best, "field 'mGpGamePostDetailOperationBtnBest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBest();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_best_divider, "field 'mGpGamePostDetailOperationBtnBestDivider'");
    target.mGpGamePostDetailOperationBtnBestDivider = (View) view;
    // The top button calls onClickTop; its divider follows directly after it.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_top, "field 'mGpGamePostDetailOperationBtnTop' and method 'onClickTop'");
    target.mGpGamePostDetailOperationBtnTop = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_top, "field 'mGpGamePostDetailOperationBtnTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTop();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_top_divider, "field 'mGpGamePostDetailOperationBtnTopDivider'");
    target.mGpGamePostDetailOperationBtnTopDivider = (View) view;
    // The modify button calls onClickModify when clicked.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_modify, "field 'mGpGamePostDetailOperationBtnModify' and method 'onClickModify'");
    target.mGpGamePostDetailOperationBtnModify = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_modify, "field 'mGpGamePostDetailOperationBtnModify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickModify();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_modify_divider, "field 'mGpGamePostDetailOperationBtnModifyDivider'");
    target.mGpGamePostDetailOperationBtnModifyDivider = (View) view;
    // The delete button calls onClickDelete; this binder never asks for confirmation.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_delete, "field 'mGpGamePostDetailOperationBtnDelete' and method 'onClickDelete'");
    target.mGpGamePostDetailOperationBtnDelete = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_delete, "field 'mGpGamePostDetailOperationBtnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_delete_divider, "field 'mGpGamePostDetailOperationBtnDeleteDivider'");
    target.mGpGamePostDetailOperationBtnDeleteDivider = (View) view;
    // The report button is the last clickable entry and calls onClickReport.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_report, "field 'mGpGamePostDetailOperationBtnReport' and method 'onClickReport'");
    target.mGpGamePostDetailOperationBtnReport = (TextView) finder.castView(view, R.id.gp_game_post_detail_operation_btn_report, "field 'mGpGamePostDetailOperationBtnReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickReport();
      }
    });
    // The report divider is the final lookup, so a missing id here fails only after every earlier
    // field has been assigned.
    view = (View) finder.findRequiredView(source, R.id.gp_game_post_detail_operation_btn_report_divider, "field 'mGpGamePostDetailOperationBtnReportDivider'");
    target.mGpGamePostDetailOperationBtnReportDivider = (View) view;
  }

  /**
   * unbind clears all seventeen fields that bind set. It does not remove the listeners, which
   * still hold the target through their captured reference.
   */
  @Override public void unbind(T target) {
    // The order matches bind, which makes a missed field easy to spot when adding a button.
    target.mGpGamePostDetailOperationBtnOnlyOwer = null;
    target.mGpGamePostDetailOperationBtnReverse = null;
    target.mGpGamePostDetailOperationBtnReverseDivider = null;
    target.mGpGamePostDetailOperationBtnShare = null;
    target.mGpGamePostDetailOperationBtnShareDivider = null;
    target.mGpGamePostDetailOperationBtnHot = null;
    target.mGpGamePostDetailOperationBtnHotDivider = null;
    target.mGpGamePostDetailOperationBtnBest = null;
    target.mGpGamePostDetailOperationBtnBestDivider = null;
    target.mGpGamePostDetailOperationBtnTop = null;
    target.mGpGamePostDetailOperationBtnTopDivider = null;
    target.mGpGamePostDetailOperationBtnModify = null;
    target.mGpGamePostDetailOperationBtnModifyDivider = null;
    target.mGpGamePostDetailOperationBtnDelete = null;
    target.mGpGamePostDetailOperationBtnDeleteDivider = null;
    target.mGpGamePostDetailOperationBtnReport = null;
    target.mGpGamePostDetailOperationBtnReportDivider = null;
  }
}
