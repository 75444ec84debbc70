/*
 * Connects the download test screen's layout to its activity. bind looks up each required view in
 * source, stores the two text views in the activity's fields and routes three buttons to the
 * activity's start, stop and clear methods. unbind drops the two field references; the click
 * listeners stay on the views.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * Binds the two text fields and the start, stop and clear buttons of the download test screen.
 */
public class GPTestDownloadActivity$$ViewBinder<T extends com.veltevio.gpgame.view.activity.GPTestDownloadActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent, so
    // a layout without the summary view stops binding here.
    view = finder.findRequiredView(source, R.id.gp_game_test_download_summary, "field 'mTvSummary'");
    target.mTvSummary = finder.castView(view, R.id.gp_game_test_download_summary, "field 'mTvSummary'");
    view = finder.findRequiredView(source, R.id.gp_game_test_download_state, "field 'mTvDownloadState'");
    target.mTvDownloadState = finder.castView(view, R.id.gp_game_test_download_state, "field 'mTvDownloadState'");
    view = finder.findRequiredView(source, R.id.gp_game_test_download_start, "method 'onClickStartTest'");
    // DebouncingOnClickListener drops a further click that arrives in the same frame, so a quick
    // double tap starts one test.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickStartTest();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_test_download_stop, "method 'onClickStopTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickStopTest();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_test_download_del, "method 'clearTestResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearTestResult();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvSummary = null;
    target.mTvDownloadState = null;
  }
}
