/*
 * Connects a PostOperationPopWindow to its inflated menu layout. bind finds nine buttons and eight
 * dividers by id inside source and stores them in the popup's package-visible fields. Each button
 * gets a debouncing listener that calls the popup's matching click method, and unbind sets all
 * seventeen fields back to null. Every lookup is required, so the layout must contain all
 * seventeen ids or binding fails at the first missing one.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.component;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class PostOperationPopWindow$$ViewBinder implements ButterKnife.ViewBinder<PostOperationPopWindow> {
  /**
   * Each entry follows the same pattern. findRequiredView fails if the id is missing, castView
   * fails if the view is not the field's type, and the quoted text names the field and method in
   * those failure messages.
   */
  @Override public void bind(ButterKnife.Finder finder, final PostOperationPopWindow target, Object source) {
      // view is reused for each button, so the same found instance is both stored in the field and
      // given the listener.
      View view;
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_only_ower, "field 'mGpGamePostDetailOperationBtnOnlyOwer' and method 'onClickOwer'");
      target.mGpGamePostDetailOperationBtnOnlyOwer = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_only_ower, "field 'mGpGamePostDetailOperationBtnOnlyOwer'");
      // Debouncing drops repeat taps that arrive before the listener re-enables itself. A fast
      // double tap therefore reaches onClickOwer once, and the only-owner toggle flips once rather
      // than twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickOwer();
        }
      });
      // The reverse-order button is wired the same way; a dropped duplicate tap here likewise
      // keeps its toggle from flipping back.
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_reverse_order, "field 'mGpGamePostDetailOperationBtnReverse' and method 'onClickReverse'");
      target.mGpGamePostDetailOperationBtnReverse = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_reverse_order, "field 'mGpGamePostDetailOperationBtnReverse'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickReverse();
        }
      });
      // Dividers get no listener and no cast because their fields are plain View; they only exist
      // so bindPost can hide them with their rows.
      target.mGpGamePostDetailOperationBtnReverseDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_reverse_order_divider, "field 'mGpGamePostDetailOperationBtnReverseDivider'");
      // Share has no permission rule in the popup, so it is wired like the others and never hidden
      // after binding.
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_share, "field 'mGpGamePostDetailOperationBtnShare' and method 'onClickShare'");
      target.mGpGamePostDetailOperationBtnShare = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_share, "field 'mGpGamePostDetailOperationBtnShare'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickShare();
        }
      });
      target.mGpGamePostDetailOperationBtnShareDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_share_divider, "field 'mGpGamePostDetailOperationBtnShareDivider'");
      // Hot, best and top rows are shown or hidden later by bindPost from the group's permission
      // bits. Here they only need to be present in the layout.
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_hot, "field 'mGpGamePostDetailOperationBtnHot' and method 'onClickHot'");
      target.mGpGamePostDetailOperationBtnHot = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_hot, "field 'mGpGamePostDetailOperationBtnHot'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickHot();
        }
      });
      target.mGpGamePostDetailOperationBtnHotDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_hot_divider, "field 'mGpGamePostDetailOperationBtnHotDivider'");
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_best, "field 'mGpGamePostDetailOperationBtnBest' and method 'onClickBest'");
      target.mGpGamePostDetailOperationBtnBest = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_best, "field 'mGpGamePostDetailOperationBtnBest'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickBest();
        }
      });
      target.mGpGamePostDetailOperationBtnBestDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_best_divider, "field 'mGpGamePostDetailOperationBtnBestDivider'");
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_top, "field 'mGpGamePostDetailOperationBtnTop' and method 'onClickTop'");
      target.mGpGamePostDetailOperationBtnTop = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_top, "field 'mGpGamePostDetailOperationBtnTop'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickTop();
        }
      });
      target.mGpGamePostDetailOperationBtnTopDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_top_divider, "field 'mGpGamePostDetailOperationBtnTopDivider'");
      // The edit id is bound to the Modify field and to onClickModify. Searching for the field
      // name will not find the id, and the reverse is also true.
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_edit, "field 'mGpGamePostDetailOperationBtnModify' and method 'onClickModify'");
      target.mGpGamePostDetailOperationBtnModify = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_edit, "field 'mGpGamePostDetailOperationBtnModify'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickModify();
        }
      });
      target.mGpGamePostDetailOperationBtnModifyDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_edit_divider, "field 'mGpGamePostDetailOperationBtnModifyDivider'");
      // Delete and report are visible or hidden depending on both permission bits and authorship,
      // yet the binder wires them without conditions. Hidden buttons simply never receive taps.
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_delete, "field 'mGpGamePostDetailOperationBtnDelete' and method 'onClickDelete'");
      target.mGpGamePostDetailOperationBtnDelete = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_delete, "field 'mGpGamePostDetailOperationBtnDelete'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickDelete();
        }
      });
      target.mGpGamePostDetailOperationBtnDeleteDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_delete_divider, "field 'mGpGamePostDetailOperationBtnDeleteDivider'");
      view = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_report, "field 'mGpGamePostDetailOperationBtnReport' and method 'onClickReport'");
      target.mGpGamePostDetailOperationBtnReport = finder.castView(view, R.id.layout_gp_game_post_detail_operation_btn_report, "field 'mGpGamePostDetailOperationBtnReport'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickReport();
        }
      });
      target.mGpGamePostDetailOperationBtnReportDivider = finder.findRequiredView(source, R.id.layout_gp_game_post_detail_operation_btn_report_divider, "field 'mGpGamePostDetailOperationBtnReportDivider'");
  }

  /**
   * Nulling each field drops the popup's references to the views. The click listeners remain
   * attached to the views themselves.
   */
  @Override public void unbind(PostOperationPopWindow target) {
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
