/*
 * Connects GroupDetailActivity's annotated fields and click handlers to views in its layout. bind
 * finds each view by id in the source, casts it when the field is narrower than View, stores it on
 * the target, and for views with a handler attaches a click listener that forwards to the target's
 * method. unbind clears the same seven fields, but the listeners stay on their views.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GroupDetailActivity$$ViewBinder implements ButterKnife.ViewBinder<GroupDetailActivity> {
  @Override
  public void bind(final Finder finder, final GroupDetailActivity target, Object source) {

    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent, so
    // every view listed here must exist in the source layout.
    view = finder.findRequiredView(source, R.id.recycler_group_detail, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_group_detail, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_tag_group_detail, "field 'mBtnTag' and method 'onClickTag'");
    target.mBtnTag = finder.castView(view, R.id.tv_tag_group_detail, "field 'mBtnTag'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler once. The listener captures the final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTag();
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_state, "field 'mGPGameStateLayout'");
    target.mGPGameStateLayout = finder.castView(view, R.id.lyt_state, "field 'mGPGameStateLayout'");
    view = finder.findRequiredView(source, R.id.lyt_title_bar, "field 'mTitleBar' and method 'onClickTopBar'");
    // The field is declared as a plain View, so no cast is needed; the same holds for mBtnTop
    // below.
    target.mTitleBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTopBar();
      }
    });
    view = finder.findRequiredView(source, R.id.group_detail_pull, "field 'mGPPullView'");
    target.mGPPullView = finder.castView(view, R.id.group_detail_pull, "field 'mGPPullView'");
    view = finder.findRequiredView(source, R.id.iv_tag_group_detail, "field 'mBtnTagTriangle' and method 'onClickTagTrinangle'");
    target.mBtnTagTriangle = finder.castView(view, R.id.iv_tag_group_detail, "field 'mBtnTagTriangle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTagTrinangle();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_top_group_detail, "field 'mBtnTop' and method 'onClickTop'");
    target.mBtnTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTop();
      }
    });
    // These last three views have a handler but no field, so only a listener is attached and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back_group_detail, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search_group_detail, "method 'onClickSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_write_group_post, "method 'onClickWrite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickWrite();
      }
    });
  }

  @Override
  public void unbind(GroupDetailActivity target) {
    // Only the field references are reset; reading them after unbind yields null until bind runs
    // again.
    target.mRecyclerView = null;
    target.mBtnTag = null;
    target.mGPGameStateLayout = null;
    target.mTitleBar = null;
    target.mGPPullView = null;
    target.mBtnTagTriangle = null;
    target.mBtnTop = null;
  }
}
