/*
 * Fills a PicViewHolder's image, delete-button and add-button fields from the item view passed as
 * source, and clears them in unbind. bind must run before the holder touches these fields, and
 * they are null again after unbind.
 */
package com.veltevio.gpgame.view.widget.inputview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for PicViewHolder's @Bind and click annotations.
 */
public class AddPictureView$PicViewHolder$$ViewBinder<T extends AddPictureView.PicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id stops binding with an error that names the field in the
    // quoted text.
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_pic_item_iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.gp_game_input_widget_add_pic_item_iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_pic_item_btn_delete, "field 'mBtnDelete'");
    target.mBtnDelete = finder.castView(view, R.id.gp_game_input_widget_add_pic_item_btn_delete, "field 'mBtnDelete'");
    view = finder.findRequiredView(source, R.id.gp_game_input_widget_add_pic_item_btn_add, "field 'mBtnAdd'");
    target.mBtnAdd = finder.castView(view, R.id.gp_game_input_widget_add_pic_item_btn_add, "field 'mBtnAdd'");
  }

  @Override public void unbind(T target) {
    target.mIv = null;
    target.mBtnDelete = null;
    target.mBtnAdd = null;
  }
}
