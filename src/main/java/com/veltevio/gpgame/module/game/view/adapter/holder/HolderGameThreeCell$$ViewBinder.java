/*
 * Connects a three-cell row's views to the target holder: for each of the three cells it looks up
 * the icon, name, size text and download button by ID, casts them to the target's field types and
 * stores them. It then attaches click listeners to the three root views that call onClickRoot1,
 * onClickRoot2 and onClickRoot3. bind must run before the target's fields are used; unbind sets
 * those fields back to null but leaves the click listeners on the views.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The type parameter lets the same binder serve HolderGameThreeCell or any subclass, since it only
 * touches fields and methods reachable through that type.
 */
public class HolderGameThreeCell$$ViewBinder<T extends HolderGameThreeCell> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single reference is reused for every lookup; only the cast result, or the listener set on
    // it, outlives each step.
    View view;
    // findRequiredView throws instead of returning null when the ID is absent from source, and the
    // quoted label names the field in that error; castView likewise fails if the view is not of
    // the field's type.
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_icon1, "field 'mIcon1'");
    target.mIcon1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_icon1, "field 'mIcon1'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_name1, "field 'mName1'");
    target.mName1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_name1, "field 'mName1'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_size1, "field 'mGameSize1'");
    target.mGameSize1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_game_size1, "field 'mGameSize1'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_btn_download1, "field 'mBtnDownload1'");
    target.mBtnDownload1 = finder.castView(view, R.id.gp_game_holder_game_three_cell_btn_download1, "field 'mBtnDownload1'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_icon2, "field 'mIcon2'");
    target.mIcon2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_icon2, "field 'mIcon2'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_name2, "field 'mName2'");
    target.mName2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_name2, "field 'mName2'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_size2, "field 'mGameSize2'");
    target.mGameSize2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_game_size2, "field 'mGameSize2'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_btn_download2, "field 'mBtnDownload2'");
    target.mBtnDownload2 = finder.castView(view, R.id.gp_game_holder_game_three_cell_btn_download2, "field 'mBtnDownload2'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_icon3, "field 'mIcon3'");
    target.mIcon3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_icon3, "field 'mIcon3'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_name3, "field 'mName3'");
    target.mName3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_name3, "field 'mName3'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_game_size3, "field 'mGameSize3'");
    target.mGameSize3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_game_size3, "field 'mGameSize3'");
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_btn_download3, "field 'mBtnDownload3'");
    target.mBtnDownload3 = finder.castView(view, R.id.gp_game_holder_game_three_cell_btn_download3, "field 'mBtnDownload3'");
    // The root views are not stored in fields; each only holds a listener that captures the final
    // target, so clicks reach the target for as long as the view keeps that listener.
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_root1, "method 'onClickRoot1'");
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread,
    // so a quick burst of taps calls onClickRoot1 once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClickRoot1();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_root2, "method 'onClickRoot2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClickRoot2();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_holder_game_three_cell_root3, "method 'onClickRoot3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClickRoot3();
      }
    });
  }

  /**
   * Clears only the twelve view fields so the holder no longer references those views; the three
   * click listeners set in bind stay attached to the root views.
   */
  @Override public void unbind(T target) {
    target.mIcon1 = null;
    target.mName1 = null;
    target.mGameSize1 = null;
    target.mBtnDownload1 = null;
    target.mIcon2 = null;
    target.mName2 = null;
    target.mGameSize2 = null;
    target.mBtnDownload2 = null;
    target.mIcon3 = null;
    target.mName3 = null;
    target.mGameSize3 = null;
    target.mBtnDownload3 = null;
  }
}
