/*
 * Binds the activity_small_game_v2 layout, a ConstraintLayout root holding image views for rank,
 * exit, share and start plus text views for time and two introductions. Callers obtain an instance
 * from inflate, which creates the tree and passes it on, or from bind on an existing tree. bind
 * tests ten IDs in sequence and throws a NullPointerException naming the first absent one, so a
 * returned object has every field set. Each lookup is cast to a fixed type, so a view of the wrong
 * class fails with ClassCastException instead.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltevio.gpgame.R;

public final class ActivitySmallGameV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final ImageView ivSmallGameExit;

  @NonNull
  public final ImageView ivSmallGameShare;

  @NonNull
  public final TextView ivSmallGameTime;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final TextView tvIntroduction1;

  @NonNull
  public final TextView tvIntroduction2;

  /**
   * Copies the passed views into fields without checks. bind is where absence is detected, so
   * instances built here directly carry no such guarantee.
   */
  public ActivitySmallGameV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRank, @NonNull ImageView ivSmallGame1, @NonNull ImageView ivSmallGame2,
      @NonNull ImageView ivSmallGame3, @NonNull ImageView ivSmallGameExit,
      @NonNull ImageView ivSmallGameShare, @NonNull TextView ivSmallGameTime,
      @NonNull ImageView ivStart, @NonNull TextView tvIntroduction1,
      @NonNull TextView tvIntroduction2) {
    this.rootView = rootView;
    this.ivRank = ivRank;
    this.ivSmallGameExit = ivSmallGameExit;
    this.ivSmallGameShare = ivSmallGameShare;
    this.ivSmallGameTime = ivSmallGameTime;
    this.ivStart = ivStart;
    this.tvIntroduction1 = tvIntroduction1;
    this.tvIntroduction2 = tvIntroduction2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmallGameV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root comes back free-standing for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmallGameV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the returned view is this layout's ConstraintLayout,
    // not the parent. The optional attach happens by hand afterwards.
    View root = inflater.inflate(R.layout.activity_small_game_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmallGameV2Binding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so the failure path can name it after a break.
    int id;
    missingId: {
      // Ten lookups follow in a fixed order. With several IDs absent, for example iv_small_game_2
      // and tv_introduction_1, only the earlier, iv_small_game_2, is reported.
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

      id = R.id.iv_small_game_share;
      ImageView ivSmallGameShare = (ImageView) rootView.findViewById(id);
      if (ivSmallGameShare == null) {
        break missingId;
      }

      // Cast to TextView despite the iv prefix. The view with this ID must be a TextView or a
      // subclass of it.
      id = R.id.iv_small_game_time;
      TextView ivSmallGameTime = (TextView) rootView.findViewById(id);
      if (ivSmallGameTime == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = (ImageView) rootView.findViewById(id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.tv_introduction_1;
      TextView tvIntroduction1 = (TextView) rootView.findViewById(id);
      if (tvIntroduction1 == null) {
        break missingId;
      }

      id = R.id.tv_introduction_2;
      TextView tvIntroduction2 = (TextView) rootView.findViewById(id);
      if (tvIntroduction2 == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout.
      return new ActivitySmallGameV2Binding((ConstraintLayout) rootView, ivRank, ivSmallGame1,
          ivSmallGame2, ivSmallGame3, ivSmallGameExit, ivSmallGameShare, ivSmallGameTime, ivStart,
          tvIntroduction1, tvIntroduction2);
    }
    // Converts the failed int ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
