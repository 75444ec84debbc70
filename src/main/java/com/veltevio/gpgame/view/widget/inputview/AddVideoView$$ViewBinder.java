/*
 * Binds an AddVideoView's image, add and delete buttons and no-video text from the source, then
 * attaches tap handlers: the image calls onClickImageView and the delete button calls
 * onClickDelete. The add button only gets its field, with no handler here. unbind nulls the four
 * fields but leaves both listeners set on their views.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for AddVideoView's @Bind and click annotations.
 */
public class AddVideoView$$ViewBinder<T extends AddVideoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_video_item_iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.gp_game_input_widget_add_video_item_iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_video_item_btn_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.gp_game_input_widget_add_video_item_btn_add, "field 'mBtnAdd'");
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_video_item_btn_delete, "field 'mBtnDelete'");
    target.mBtnDelete = finder.castView(view, R.id.gp_game_input_widget_add_video_item_btn_delete, "field 'mBtnDelete'");
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_video_item_tv_no_video, "field 'mTvNoVideo'");
    target.mTvNoVideo = finder.castView(view, R.id.gp_game_input_widget_add_video_item_tv_no_video, "field 'mTvNoVideo'");
    // The image view stored in mIv is fetched again to attach its handler; taps are debounced, so
    // a quick second tap is dropped.
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_video_item_iv, "method 'onClickImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickImageView();
      }
    });
    // The same for the delete button held in mBtnDelete.
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_video_item_btn_delete, "method 'onClickDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIv = null;
    target.mBtnAdd = null;
    target.mBtnDelete = null;
    target.mTvNoVideo = null;
  }
}
