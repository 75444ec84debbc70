/*
 * Binds a layout rooted at a ConstraintLayout that holds an icon, a tag container and a text view,
 * with the first two typed as CommonImageView and FlowLayout. There is no inflate method, so
 * callers create the view tree themselves and pass it to bind. bind resolves three IDs in order
 * and throws on the first that is missing.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.basic_lib.widget.FlowLayout;
import com.veltevio.gpgame.R;

public final class HolderSearchSmallGameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommonImageView cvGameIcon;

  @NonNull
  public final FlowLayout flGameTagContainer;

  @NonNull
  public final TextView tvGameGame;

  /**
   * Stores the views as given. Only bind checks that they are non-null.
   */
  public HolderSearchSmallGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonImageView cvGameIcon, @NonNull FlowLayout flGameTagContainer,
      @NonNull TextView tvGameGame) {
    this.rootView = rootView;
    this.cvGameIcon = cvGameIcon;
    this.flGameTagContainer = flGameTagContainer;
    this.tvGameGame = tvGameGame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSearchSmallGameBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure path can name the view that was absent.
    int id;
    missingId: {
      id = R.id.cv_game_icon;
      // The view must be a CommonImageView or a subclass of it; a plain ImageView here throws
      // ClassCastException.
      CommonImageView cvGameIcon = (CommonImageView) rootView.findViewById(id);
      if (cvGameIcon == null) {
        break missingId;
      }

      id = R.id.fl_game_tag_container;
      FlowLayout flGameTagContainer = (FlowLayout) rootView.findViewById(id);
      if (flGameTagContainer == null) {
        break missingId;
      }

      id = R.id.tv_game_game;
      TextView tvGameGame = (TextView) rootView.findViewById(id);
      if (tvGameGame == null) {
        break missingId;
      }

      // Requires the tree passed in to have a ConstraintLayout at its root.
      return new HolderSearchSmallGameBinding((ConstraintLayout) rootView, cvGameIcon,
          flGameTagContainer, tvGameGame);
    }
    // The message carries the qualified resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
