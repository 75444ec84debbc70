/*
 * Binds the view_small_game_entrence layout, a FrameLayout root holding an image view and a plain
 * View. The class does not implement the ViewBinding interface. inflate creates a detached tree
 * and passes it to bind, which requires both IDs and throws on the first that is absent.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.veltevio.gpgame.R;

public final class ViewSmallGameEntrenceBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivSmallGameEntrance;

  @NonNull
  public final View viewSmallGameEntranceSwitch;

  /**
   * Keeps the root and both children as given. bind is the path that ensures they are non-null.
   */
  public ViewSmallGameEntrenceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSmallGameEntrance, @NonNull View viewSmallGameEntranceSwitch) {
    this.rootView = rootView;
    this.ivSmallGameEntrance = ivSmallGameEntrance;
    this.viewSmallGameEntranceSwitch = viewSmallGameEntranceSwitch;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmallGameEntrenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add the returned root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmallGameEntrenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the FrameLayout that bind casts. Attaching
    // afterwards with addView keeps that same root.
    View root = inflater.inflate(R.layout.view_small_game_entrence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmallGameEntrenceBinding bind(@NonNull View rootView) {
    // Tracks the ID under test so the message after the block names the missing one.
    int id;
    missingId: {
      id = R.id.iv_small_game_entrance;
      ImageView ivSmallGameEntrance = (ImageView) rootView.findViewById(id);
      if (ivSmallGameEntrance == null) {
        break missingId;
      }

      id = R.id.view_small_game_entrance_switch;
      // Not cast, so any View type satisfies this lookup; only its absence fails.
      View viewSmallGameEntranceSwitch = rootView.findViewById(id);
      if (viewSmallGameEntranceSwitch == null) {
        break missingId;
      }

      // Requires the layout's outer element to be a FrameLayout.
      return new ViewSmallGameEntrenceBinding((FrameLayout) rootView, ivSmallGameEntrance,
          viewSmallGameEntranceSwitch);
    }
    // Reached only after a break. getResourceName expands the int ID into its "package:id/name"
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
