/*
 * Binds the title, content and three button text views of a dialog layout whose root is a
 * LinearLayout. inflate never lets the inflater attach the view; it adds the root to the parent
 * only on request and then calls bind. bind looks up the five ids in a fixed order: negative
 * button, positive button, third button, content, title. It stops at the first one that is absent
 * and throws a NullPointerException naming it. For example, if both the third button and the title
 * are absent, only the third button is reported.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.veltevio.gpgame.R;

public final class GpGameThreeBtnDialogBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView negButton;
  @NonNull
  public final TextView posButton;
  @NonNull
  public final TextView thirdButton;
  @NonNull
  public final TextView content;
  @NonNull
  public final TextView title;

  /**
   * A constructor that takes a reference to the root View and each of the child views that
   * have an ID in the View hierarchy.
   */
  public GpGameThreeBtnDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView negButton, @NonNull TextView posButton, @NonNull TextView thirdButton,
      @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.negButton = negButton;
    this.posButton = posButton;
    this.thirdButton = thirdButton;
    this.content = content;
    this.title = title;
  }

  /**
   * @return the root view for this binding layout
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpGameThreeBtnDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller is left to place the returned root, for
    // example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpGameThreeBtnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so the view is added at most once.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.gp_game_three_btn_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpGameThreeBtnDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every branch that breaks out sets id first, so id is always assigned when the code below the
    // block runs.
    missingId: {
      TextView negButton = rootView.findViewById(R.id.gp_game_dialog_btn_neg);
      if (negButton == null) {
        id = R.id.gp_game_dialog_btn_neg;
        break missingId;
      }

      TextView posButton = rootView.findViewById(R.id.gp_game_dialog_btn_pos);
      if (posButton == null) {
        id = R.id.gp_game_dialog_btn_pos;
        break missingId;
      }

      TextView thirdButton = rootView.findViewById(R.id.gp_game_dialog_btn_third);
      if (thirdButton == null) {
        id = R.id.gp_game_dialog_btn_third;
        break missingId;
      }

      TextView content = rootView.findViewById(R.id.gp_game_dialog_content);
      if (content == null) {
        id = R.id.gp_game_dialog_content;
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.gp_game_dialog_title);
      if (title == null) {
        id = R.id.gp_game_dialog_title;
        break missingId;
      }

      // Reached only when all five lookups succeed. The root must be a LinearLayout or the cast
      // throws.
      return new GpGameThreeBtnDialogBinding((LinearLayout) rootView, negButton, posButton,
          thirdButton, content, title);
    }
    // The exception message ends with the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
