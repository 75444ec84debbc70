/*
 * Binds a ConstraintLayout row of five text views: explain, number, reward, status and title. Only
 * bind is offered, so the caller inflates the row elsewhere and passes its root in. Lookups run in
 * that order, and the first absent ID ends bind with a NullPointerException that names it.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltevio.gpgame.R;

public final class HolderSmallGameTaskItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView explain;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView reward;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  /**
   * Stores the five text views without checks. bind supplies the guarantee that each one is
   * present.
   */
  public HolderSmallGameTaskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explain, @NonNull TextView number, @NonNull TextView reward,
      @NonNull TextView status, @NonNull TextView title) {
    this.rootView = rootView;
    this.explain = explain;
    this.number = number;
    this.reward = reward;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSmallGameTaskItemBinding bind(@NonNull View rootView) {
    // Set before every lookup so the failure path knows which ID was missing.
    int id;
    missingId: {
      // With explain and status both absent, only explain is reported, because the lookups stop at
      // the first null.
      id = R.id.explain;
      TextView explain = (TextView) rootView.findViewById(id);
      if (explain == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.reward;
      TextView reward = (TextView) rootView.findViewById(id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // This ID is taken from com.sdk.R, and it must match the int value the title view actually
      // carries in the row layout.
      id = com.sdk.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the row's root to be a ConstraintLayout.
      return new HolderSmallGameTaskItemBinding((ConstraintLayout) rootView, explain, number,
          reward, status, title);
    }
    // Resolves the failing ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
