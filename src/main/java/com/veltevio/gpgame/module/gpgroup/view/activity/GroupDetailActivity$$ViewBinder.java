/*
 * Wires the group detail screen's views to its activity. bind looks up each view by ID in the
 * source and casts it into the matching field of the target. It then attaches click listeners that
 * forward to the target's handler methods. The top bar, the tag button, its triangle and the top
 * button each both fill a field and receive a listener.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for GroupDetailActivity's @Bind and click annotations.
 */
public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is final so the anonymous listeners can call back into it; the quoted strings only
   * name the member in the error raised for a missing or mistyped view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every ID here must be present in the
    // source.
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_top_bar, "field 'mTitleBar'");
    // castView converts to the field's declared type, so the view in the layout must be of that
    // type.
    target.mTitleBar = finder.castView(view, R.id.gp_game_activity_group_detail_top_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.gp_game_activity_group_detail_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_top, "field 'mBtnTop'");
    target.mBtnTop = finder.castView(view, R.id.gp_game_activity_group_detail_btn_top, "field 'mBtnTop'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_tag, "field 'mBtnTag'");
    target.mBtnTag = finder.castView(view, R.id.gp_game_activity_group_detail_btn_tag, "field 'mBtnTag'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_tag_triangle, "field 'mBtnTagTriangle'");
    target.mBtnTagTriangle = finder.castView(view, R.id.gp_game_activity_group_detail_btn_tag_triangle, "field 'mBtnTagTriangle'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_state_layout, "field 'mGPGameStateLayout'");
    target.mGPGameStateLayout = finder.castView(view, R.id.gp_game_activity_group_detail_state_layout, "field 'mGPGameStateLayout'");
    view = finder.findRequiredView(source, R.id.gp_game_group_detail_pull_view, "field 'mGPPullView'");
    target.mGPPullView = finder.castView(view, R.id.gp_game_group_detail_pull_view, "field 'mGPPullView'");
    // Back, search and write only get click handlers; no field holds those views.
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_back, "method 'onClickBack'");
    // DebouncingOnClickListener drops further clicks, on any such listener, until the main thread
    // has run its posted re-enable, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_search, "method 'onClickSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    // The tag button was fetched above for its field and is looked up again here for its listener.
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_tag, "method 'onClickTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTag();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_tag_triangle, "method 'onClickTagTrinangle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTagTrinangle();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_top, "method 'onClickTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTop();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_btn_write, "method 'onClickWrite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWrite();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_detail_top_bar, "method 'onClickTopBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTopBar();
      }
    });
  }

  /**
   * Nulls the seven view fields only; the click listeners set in bind stay on the views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mBtnTop = null;
    target.mBtnTag = null;
    target.mBtnTagTriangle = null;
    target.mGPGameStateLayout = null;
    target.mGPPullView = null;
  }
}
