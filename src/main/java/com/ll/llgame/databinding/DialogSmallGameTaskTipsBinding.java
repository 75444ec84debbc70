/*
 * Wraps the dialog_small_game_task_tips layout, a FrameLayout root with title, content and confirm
 * text views. inflate builds the tree without attaching it by default and hands it to bind. bind
 * requires four IDs, including a ConstraintLayout container, in a set order and throws on the
 * first that is absent.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bun.miitmdid.R;

public final class DialogSmallGameTaskTipsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  /**
   * Assigns the root and the three text views to fields without checks. bind is the path that
   * verifies each one exists.
   */
  public DialogSmallGameTaskTipsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView content, @NonNull ConstraintLayout popupContentView,
      @NonNull TextView sure, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmallGameTaskTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmallGameTaskTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout ID is written with a full package-qualified R class, so it does not depend on the
    // R class imported at the top.
    View root = inflater.inflate(com.veltevio.gpgame.R.layout.dialog_small_game_task_tips, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmallGameTaskTipsBinding bind(@NonNull View rootView) {
    // Holds the ID under test, so a break leaves the code after the block knowing which lookup
    // failed.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // findViewById matches only the int value, so each ID written here must equal the one the
      // inflated layout assigned to its view.
      id = com.veltevio.gpgame.R.id.popup_content_view;
      ConstraintLayout popupContentView = (ConstraintLayout) rootView.findViewById(id);
      if (popupContentView == null) {
        break missingId;
      }

      id = com.veltevio.gpgame.R.id.sure;
      TextView sure = (TextView) rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      id = com.sdk.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the dialog layout's top element to be a FrameLayout.
      return new DialogSmallGameTaskTipsBinding((FrameLayout) rootView, content, popupContentView,
          sure, title);
    }
    // Builds the message from the resource name of whichever ID was current at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
