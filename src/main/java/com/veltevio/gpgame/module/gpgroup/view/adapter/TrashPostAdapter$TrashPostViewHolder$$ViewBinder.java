/*
 * Fills seven view fields of a list-row view holder from the row's view, and clears them again
 * when unbound. These are a title image, title, content, restore button, manager name, delete time
 * and reason. For each field, `bind` finds the view by resource id and then casts it to the
 * field's declared type. `unbind` nulls exactly the fields that `bind` sets, so the two methods
 * must be changed together when a field is added or removed.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TrashPostAdapter$TrashPostViewHolder$$ViewBinder<T extends TrashPostAdapter.TrashPostViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is the holder and the source is whatever the finder searches. This is typically the
   * row's inflated item view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout lacking this id makes `bind` throw at this point,
    // before any later fields are assigned.
    view = finder.findRequiredView(source, R.id.gp_game_group_trash_post_title_img, "field 'mTrashPostTitleImg'");
    target.mTrashPostTitleImg = finder.castView(view, R.id.gp_game_group_trash_post_title_img, "field 'mTrashPostTitleImg'");
    view = finder.findRequiredView(source, R.id.gp_game_group_trash_post_title, "field 'mTrashPostTitle'");
    target.mTrashPostTitle = finder.castView(view, R.id.gp_game_group_trash_post_title, "field 'mTrashPostTitle'");
    view = finder.findRequiredView(source, R.id.gp_game_group_trash_post_content, "field 'mTrashPostContent'");
    target.mTrashPostContent = finder.castView(view, R.id.gp_game_group_trash_post_content, "field 'mTrashPostContent'");
    view = finder.findRequiredView(source, R.id.gp_game_group_trash_post_restore_btn, "field 'mTrashPostRestoreBtn'");
    // `castView` returns the found view typed as the field's type. The quoted field name is passed
    // so a cast failure can report which field it was for.
    target.mTrashPostRestoreBtn = finder.castView(view, R.id.gp_game_group_trash_post_restore_btn, "field 'mTrashPostRestoreBtn'");
    view = finder.findRequiredView(source, R.id.gp_game_group_trash_post_manager_name, "field 'mTrashPostManagerName'");
    target.mTrashPostManagerName = finder.castView(view, R.id.gp_game_group_trash_post_manager_name, "field 'mTrashPostManagerName'");
    view = finder.findRequiredView(source, R.id.gp_game_group_trash_post_delete_time, "field 'mTrashPostDeleteTime'");
    target.mTrashPostDeleteTime = finder.castView(view, R.id.gp_game_group_trash_post_delete_time, "field 'mTrashPostDeleteTime'");
    view = finder.findRequiredView(source, R.id.gp_game_group_trash_post_reason, "field 'mTrashPostReason'");
    target.mTrashPostReason = finder.castView(view, R.id.gp_game_group_trash_post_reason, "field 'mTrashPostReason'");
  }

  /**
   * After this runs the holder no longer refers to its row views, so they must not be touched
   * again until it is rebound.
   */
  @Override public void unbind(T target) {
    target.mTrashPostTitleImg = null;
    target.mTrashPostTitle = null;
    target.mTrashPostContent = null;
    target.mTrashPostRestoreBtn = null;
    target.mTrashPostManagerName = null;
    target.mTrashPostDeleteTime = null;
    target.mTrashPostReason = null;
  }
}
