/*
 * Wraps the views of the activity_small_game layout in one object, so callers reach them through
 * typed final fields instead of repeated lookups. A caller either inflates the layout through one
 * of the inflate methods, which pass the new tree on to bind, or hands an existing tree straight
 * to bind. bind looks up each required ID in a fixed order and stops at the first one that is
 * absent, so any instance it returns holds non-null references. The root must be a
 * ConstraintLayout, and each view found by ID must match the type it is cast to, or a
 * ClassCastException is thrown.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltevio.gpgame.R;

public final class ActivitySmallGameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMyTalent;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final ImageView ivSmallGameExit;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivTask;

  /**
   * Stores the views exactly as given and does no checks of its own. Going through bind is what
   * guarantees that every reference is non-null.
   */
  public ActivitySmallGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMyTalent, @NonNull ImageView ivRank, @NonNull ImageView ivSmallGame1,
      @NonNull ImageView ivSmallGame2, @NonNull ImageView ivSmallGame3,
      @NonNull ImageView ivSmallGameExit, @NonNull ImageView ivStart, @NonNull ImageView ivTask) {
    this.rootView = rootView;
    this.ivMyTalent = ivMyTalent;
    this.ivRank = ivRank;
    this.ivSmallGameExit = ivSmallGameExit;
    this.ivStart = ivStart;
    this.ivTask = ivTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmallGameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached to
    // anything. The caller adds it to a window or container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmallGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. With true, inflate would return
    // the parent instead of the new root, and bind would then search and cast the wrong view.
    // Passing parent still lets the inflater build layout params that suit that parent.
    View root = inflater.inflate(R.layout.activity_small_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmallGameBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. When a step breaks out of the block, the
    // code after it can name exactly the view that was missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. If both iv_rank and iv_task are
      // absent, only iv_rank is reported.
      id = R.id.iv_my_talent;
      ImageView ivMyTalent = (ImageView) rootView.findViewById(id);
      if (ivMyTalent == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = (ImageView) rootView.findViewById(id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.iv_small_game_1;
      ImageView ivSmallGame1 = (ImageView) rootView.findViewById(id);
      if (ivSmallGame1 == null) {
        break missingId;
      }

      id = R.id.iv_small_game_2;
      ImageView ivSmallGame2 = (ImageView) rootView.findViewById(id);
      if (ivSmallGame2 == null) {
        break missingId;
      }

      id = R.id.iv_small_game_3;
      ImageView ivSmallGame3 = (ImageView) rootView.findViewById(id);
      if (ivSmallGame3 == null) {
        break missingId;
      }

      id = R.id.iv_small_game_exit;
      ImageView ivSmallGameExit = (ImageView) rootView.findViewById(id);
      if (ivSmallGameExit == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = (ImageView) rootView.findViewById(id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_task;
      ImageView ivTask = (ImageView) rootView.findViewById(id);
      if (ivTask == null) {
        break missingId;
      }

      // The root itself is cast here. A layout whose top element is not a ConstraintLayout throws
      // ClassCastException at this point rather than the NullPointerException below.
      return new ActivitySmallGameBinding((ConstraintLayout) rootView, ivMyTalent, ivRank,
          ivSmallGame1, ivSmallGame2, ivSmallGame3, ivSmallGameExit, ivStart, ivTask);
    }
    // This line is reached only through a break. getResourceName turns the int ID into a full
    // "package:type/entry" name, which ends in "id/iv_rank" when iv_rank was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
