/*
 * Wires the post detail screen's layout to PostDetailActivity. bind looks up each view by resource
 * id, casts it to the field's declared type, stores it on the activity, and attaches touch or
 * click listeners that forward to the activity's handler methods. unbind clears every field that
 * bind set. bind must run after the activity's content view is set, because each lookup is
 * required and fails when the id is absent.
 */
package com.veltevio.gpgame.module.gpgroup.presentation.view.activity;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class PostDetailActivity$$ViewBinder implements ButterKnife.ViewBinder<PostDetailActivity> {
  /**
   * For a required view, ButterKnife's Finder throws when no view carries the id, and castView
   * throws when the view is not of the field's type. The quoted description string names the field
   * and method in that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final PostDetailActivity target, Object source) {
    View view;
    // This view fills a field and also gets a listener, so it is held in the local view variable
    // and reused for both steps.
    view = finder.findRequiredView(source, R.id.gvp_video, "field 'mGPVideoView' and method 'onTouchVideoView'");
    target.mGPVideoView = finder.castView(view, R.id.gvp_video, "field 'mGPVideoView'");
    // The handler's boolean is returned as is: true consumes the touch, and false lets the video
    // view handle it as usual.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1) {
        return target.onTouchVideoView();
      }
    });
    // For a view with no listener, lookup and cast are done in one expression.
    target.mPostRootView = finder.castView((View) finder.findRequiredView(source, R.id.view_post_root, "field 'mPostRootView'"), R.id.view_post_root, "field 'mPostRootView'");
    view = finder.findRequiredView(source, R.id.btn_nav_left_img, "field 'mBtnLeftImg' and method 'onClickBack'");
    target.mBtnLeftImg = finder.castView(view, R.id.btn_nav_left_img, "field 'mBtnLeftImg'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous click
    // has finished dispatching, so a fast double tap runs onClickBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvMidTitle' and method 'onClickMidTitle'");
    target.mTvMidTitle = finder.castView(view, R.id.tv_title, "field 'mTvMidTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onClickMidTitle();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_other, "field 'mBtnCollect' and method 'onClickCollect'");
    target.mBtnCollect = finder.castView(view, R.id.btn_other, "field 'mBtnCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onClickCollect();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_other1, "field 'mBtnMore' and method 'onClickMore'");
    target.mBtnMore = finder.castView(view, R.id.btn_other1, "field 'mBtnMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onClickMore();
        }
      });
    // The comment list gets the same touch forwarding as the video view, so touching either area
    // can close the input panel.
    view = finder.findRequiredView(source, R.id.rv_post, "field 'mRecyclerView' and method 'onTouchRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_post, "field 'mRecyclerView'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1) {
        return target.onTouchRecyclerView();
      }
    });
    target.mGPPullView = finder.castView((View) finder.findRequiredView(source, R.id.fl_pull_refresh, "field 'mGPPullView'"), R.id.fl_pull_refresh, "field 'mGPPullView'");
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.ll_nav_title_bar, "field 'mTitleBar'"), R.id.ll_nav_title_bar, "field 'mTitleBar'");
    // mVideoDivider is a plain View, so the found view is assigned without castView.
    target.mVideoDivider = (View) finder.findRequiredView(source, R.id.v_divider_video, "field 'mVideoDivider'");
    target.mIconZan = (View) finder.findRequiredView(source, R.id.v_icon_zan, "field 'mIconZan'");
    target.mTvZan = finder.castView((View) finder.findRequiredView(source, R.id.tv_zan, "field 'mTvZan'"), R.id.tv_zan, "field 'mTvZan'");
    view = finder.findRequiredView(source, R.id.ll_zan, "field 'mZanLayout' and method 'onClickZan'");
    target.mZanLayout = finder.castView(view, R.id.ll_zan, "field 'mZanLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onClickZan();
        }
      });
    target.mIconComment = (View) finder.findRequiredView(source, R.id.icon_comment, "field 'mIconComment'");
    target.mTvComment = finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'"), R.id.tv_comment, "field 'mTvComment'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'mCommentLayout' and method 'onClickComment'");
    target.mCommentLayout = finder.castView(view, R.id.ll_comment, "field 'mCommentLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onClickComment();
        }
      });
    target.mBottomLayout = finder.castView((View) finder.findRequiredView(source, R.id.fl_bottom, "field 'mBottomLayout'"), R.id.fl_bottom, "field 'mBottomLayout'");
    target.mBottomBtnLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottomBtnLayout'"), R.id.ll_bottom, "field 'mBottomBtnLayout'");
    target.mInputWidget = finder.castView((View) finder.findRequiredView(source, R.id.input_wedget, "field 'mInputWidget'"), R.id.input_wedget, "field 'mInputWidget'");
  }

  /**
   * Sets each field assigned in bind back to null, so the activity stops holding its views once
   * unbinding is done.
   */
  @Override public void unbind(PostDetailActivity target) {
    target.mGPVideoView = null;
    target.mPostRootView = null;
    target.mBtnLeftImg = null;
    target.mTvMidTitle = null;
    target.mBtnCollect = null;
    target.mBtnMore = null;
    target.mRecyclerView = null;
    target.mGPPullView = null;
    target.mTitleBar = null;
    target.mVideoDivider = null;
    target.mIconZan = null;
    target.mTvZan = null;
    target.mZanLayout = null;
    target.mIconComment = null;
    target.mTvComment = null;
    target.mCommentLayout = null;
    target.mBottomLayout = null;
    target.mBottomBtnLayout = null;
    target.mInputWidget = null;
  }
}
