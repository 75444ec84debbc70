/*
 * Finds the avatar image and the overlay icon in the source view and stores them in the
 * VIPHeadView fields; unbind clears both fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.component;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class VIPHeadView$$ViewBinder<T extends VIPHeadView> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required. mIvHead must be a GPImageView and mIcon an ImageView, or castView
   * reports the field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_widget_vip_head_view_iv_head, "field 'mIvHead'");
    target.mIvHead = (GPImageView) finder.castView(view, R.id.gp_game_group_widget_vip_head_view_iv_head, "field 'mIvHead'");
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_widget_vip_head_view_icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.gp_game_group_widget_vip_head_view_icon, "field 'mIcon'");
  }

  /**
   * Clearing the fields lets the target drop its view references; no listeners were attached.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mIcon = null;
  }
}
