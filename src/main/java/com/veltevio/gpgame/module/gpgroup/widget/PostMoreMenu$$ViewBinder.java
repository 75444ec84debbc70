/*
 * Binds a PostMoreMenu's views with ButterKnife. bind looks up each required view by id within
 * source, casts it to the field's widget type and assigns it to the target's fields, in reply,
 * delete, root order. unbind nulls the same eight fields, so the two lists must be changed
 * together.
 */
package com.veltevio.gpgame.module.gpgroup.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class PostMoreMenu$$ViewBinder<T extends com.veltevio.gpgame.module.gpgroup.widget.PostMoreMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so every
    // one of these ids must exist in the inflated menu layout.
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_reply_image, "field 'mGpGameGroupMoreMenuReplyImage'");
    // castView checks that the found view matches the field type, and reports the same field
    // description if it does not.
    target.mGpGameGroupMoreMenuReplyImage = (ImageView) finder.castView(view, R.id.gp_game_group_more_menu_reply_image, "field 'mGpGameGroupMoreMenuReplyImage'");
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_reply_text, "field 'mGpGameGroupMoreMenuReplyText'");
    target.mGpGameGroupMoreMenuReplyText = (TextView) finder.castView(view, R.id.gp_game_group_more_menu_reply_text, "field 'mGpGameGroupMoreMenuReplyText'");
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_reply_layout, "field 'mGpGameGroupMoreMenuReplyLayout'");
    target.mGpGameGroupMoreMenuReplyLayout = (LinearLayout) finder.castView(view, R.id.gp_game_group_more_menu_reply_layout, "field 'mGpGameGroupMoreMenuReplyLayout'");
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_divider, "field 'mGpGameGroupMoreMenuDivider'");
    // The divider field is a plain View, so it is assigned without a cast.
    target.mGpGameGroupMoreMenuDivider = view;
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_delete_image, "field 'mGpGameGroupMoreMenuDeleteImage'");
    target.mGpGameGroupMoreMenuDeleteImage = (ImageView) finder.castView(view, R.id.gp_game_group_more_menu_delete_image, "field 'mGpGameGroupMoreMenuDeleteImage'");
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_delete_text, "field 'mGpGameGroupMoreMenuDeleteText'");
    target.mGpGameGroupMoreMenuDeleteText = (TextView) finder.castView(view, R.id.gp_game_group_more_menu_delete_text, "field 'mGpGameGroupMoreMenuDeleteText'");
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_delete_layout, "field 'mGpGameGroupMoreMenuDeleteLayout'");
    target.mGpGameGroupMoreMenuDeleteLayout = (LinearLayout) finder.castView(view, R.id.gp_game_group_more_menu_delete_layout, "field 'mGpGameGroupMoreMenuDeleteLayout'");
    view = (View) finder.findRequiredView(source, R.id.gp_game_group_more_menu_root_view, "field 'mGpGameGroupMoreMenuRootView'");
    target.mGpGameGroupMoreMenuRootView = (LinearLayout) finder.castView(view, R.id.gp_game_group_more_menu_root_view, "field 'mGpGameGroupMoreMenuRootView'");
  }

  /**
   * Clearing every reference bind set lets the target drop its views; a field added to bind but
   * not here would keep its view alive.
   */
  @Override public void unbind(T target) {
    target.mGpGameGroupMoreMenuReplyImage = null;
    target.mGpGameGroupMoreMenuReplyText = null;
    target.mGpGameGroupMoreMenuReplyLayout = null;
    target.mGpGameGroupMoreMenuDivider = null;
    target.mGpGameGroupMoreMenuDeleteImage = null;
    target.mGpGameGroupMoreMenuDeleteText = null;
    target.mGpGameGroupMoreMenuDeleteLayout = null;
    target.mGpGameGroupMoreMenuRootView = null;
  }
}
