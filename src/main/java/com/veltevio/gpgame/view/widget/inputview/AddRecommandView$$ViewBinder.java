/*
 * Binds an AddRecommandView's honey and cost text views, its recommend button and its state layout
 * from the source, and routes taps on the button to onClickBtnRecommand. unbind clears the four
 * fields; the click listener stays on the button.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for AddRecommandView's @Bind and click annotations.
 */
public class AddRecommandView$$ViewBinder<T extends AddRecommandView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_widget_input_add_recommand_tv_my_honey, "field 'mTvMyHoney'");
    target.mTvMyHoney = finder.castView(view, R.id.gp_game_widget_input_add_recommand_tv_my_honey, "field 'mTvMyHoney'");
    view = finder.findRequiredView(source, R.id.gp_game_widget_input_add_recommand_tv_recommand_cast, "field 'mTvRecommandCast'");
    target.mTvRecommandCast = finder.castView(view, R.id.gp_game_widget_input_add_recommand_tv_recommand_cast, "field 'mTvRecommandCast'");
    view = finder.findRequiredView(source, R.id.gp_game_widget_input_add_recommand_btn_recommand, "field 'mBtnRecommand'");
    target.mBtnRecommand = finder.castView(view, R.id.gp_game_widget_input_add_recommand_btn_recommand, "field 'mBtnRecommand'");
    view = finder.findRequiredView(source, R.id.gp_game_widget_input_add_recommand_state_layout, "field 'mGPGameStateLayout'");
    target.mGPGameStateLayout = finder.castView(view, R.id.gp_game_widget_input_add_recommand_state_layout, "field 'mGPGameStateLayout'");
    // The button already stored in mBtnRecommand is looked up again, this time to attach the click
    // handler; the quoted text names the method if the id is missing.
    view = finder.findRequiredView(source, R.id.gp_game_widget_input_add_recommand_btn_recommand, "method 'onClickBtnRecommand'");
    // DebouncingOnClickListener drops further taps until its re-enable runs on the main thread, so
    // a fast double tap calls onClickBtnRecommand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnRecommand();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvMyHoney = null;
    target.mTvRecommandCast = null;
    target.mBtnRecommand = null;
    target.mGPGameStateLayout = null;
  }
}
