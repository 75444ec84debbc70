/*
 * Wraps a FrameLayout root that holds one TextView with the tips ID, and offers no inflate, so
 * callers pass in a tree they built themselves. bind needs no labeled block, because with a single
 * lookup the failing ID is always R.id.tips.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.veltevio.gpgame.R;

public final class HolderSmallGameTaskTipsBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tips;

  public HolderSmallGameTaskTipsBinding(@NonNull FrameLayout rootView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.tips = tips;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSmallGameTaskTipsBinding bind(@NonNull View rootView) {
    // The cast requires the view with this ID to be a TextView or a subclass of it.
    TextView tips = (TextView) rootView.findViewById(R.id.tips);
    if (tips == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tips);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root requires the tree passed in to be a FrameLayout.
    return new HolderSmallGameTaskTipsBinding((FrameLayout) rootView, tips);
  }
}
