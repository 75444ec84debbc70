/*
 * Wires the three buttons of DownloadErrorActivity to its click methods. bind looks up each
 * required view in the given source and gives it a listener that forwards the click to the
 * matching public method on the target. Each listener keeps only the target. unbind does nothing,
 * so the listeners stay on the views for as long as the views exist.
 */
package com.veltevio.gpgame.engine.download.core;

import android.view.View;

import butterknife.ButterKnife;

public class DownloadErrorActivity$$ViewBinder implements ButterKnife.ViewBinder<DownloadErrorActivity> {
  @Override public void bind(ButterKnife.Finder finder, final DownloadErrorActivity target, Object source) {
    View view;
    // findRequiredView makes the bind fail when the view is absent, and the last argument
    // describes this binding in ButterKnife's error message.
    view = finder.findRequiredView(source, 2131558846, "method 'onClickBtnNeg'");
    view.setOnClickListener(
      new NegativeClickListener(
        this, target)    );
    view = finder.findRequiredView(source, 2131558945, "method 'onClickBtnReport'");
    view.setOnClickListener(
      new ReportClickListener(
        this, target)    );
    view = finder.findRequiredView(source, 2131558946, "method 'onClickBtnReDownload'");
    view.setOnClickListener(
      new ReDownloadClickListener(
        this, target)    );
  }

  @Override public void unbind(DownloadErrorActivity target) {
  }

  static final class NegativeClickListener implements View.OnClickListener {
    private final DownloadErrorActivity target;

    NegativeClickListener(DownloadErrorActivity$$ViewBinder binder, DownloadErrorActivity target) {
      this.target = target;
    }

    /**
     * Runs on every click of the bound view and ignores which view was clicked.
     */
    @Override public void onClick(View p0) {
      target.onClickBtnNeg();
    }
  }

  static final class ReportClickListener implements View.OnClickListener {
    private final DownloadErrorActivity target;

    ReportClickListener(DownloadErrorActivity$$ViewBinder binder, DownloadErrorActivity target) {
      this.target = target;
    }

    @Override public void onClick(View p0) {
      target.onClickBtnReport();
    }
  }

  static final class ReDownloadClickListener implements View.OnClickListener {
    private final DownloadErrorActivity target;

    ReDownloadClickListener(DownloadErrorActivity$$ViewBinder binder, DownloadErrorActivity target) {
      this.target = target;
    }

    @Override public void onClick(View p0) {
      target.onClickBtnReDownload();
    }
  }
}
