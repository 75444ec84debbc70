/*
 * Gathers the views of the activity_small_game_container layout behind a FrameLayout root: a
 * ConstraintLayout, a FrameLayout, two image views, three text views and one plain View. inflate
 * builds the tree detached and hands it to bind, and bind can also be called directly on a tree
 * built elsewhere. bind checks eight IDs one after another and throws on the first that is absent,
 * so a returned binding never holds a null field. The fields named ivSmallGameRefresh and
 * ivSmallGameVoice are typed and cast as TextView, so the views behind those IDs must be TextViews
 * or subclasses of it.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltevio.gpgame.R;

public final class ActivitySmallGameContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomDialogRoot;

  @NonNull
  public final FrameLayout flStatusContainer;

  @NonNull
  public final ImageView ivGameClose;

  @NonNull
  public final ImageView ivGameMore;

  @NonNull
  public final TextView ivSmallGameRefresh;

  @NonNull
  public final TextView ivSmallGameVoice;

  @NonNull
  public final TextView tvSmallGameBottomCancel;

  @NonNull
  public final View viewMoreBottomDialogBackground;

  /**
   * Takes the views already resolved and assigns them unchecked. The non-null promise on the
   * fields holds only for instances built by bind.
   */
  public ActivitySmallGameContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clBottomDialogRoot, @NonNull FrameLayout flStatusContainer,
      @NonNull ImageView ivGameClose, @NonNull ImageView ivGameMore,
      @NonNull TextView ivSmallGameRefresh, @NonNull TextView ivSmallGameVoice,
      @NonNull TextView tvSmallGameBottomCancel, @NonNull View viewMoreBottomDialogBackground) {
    this.rootView = rootView;
    this.clBottomDialogRoot = clBottomDialogRoot;
    this.flStatusContainer = flStatusContainer;
    this.ivGameClose = ivGameClose;
    this.ivGameMore = ivGameMore;
    this.ivSmallGameRefresh = ivSmallGameRefresh;
    this.ivSmallGameVoice = ivSmallGameVoice;
    this.tvSmallGameBottomCancel = tvSmallGameBottomCancel;
    this.viewMoreBottomDialogBackground = viewMoreBottomDialogBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmallGameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root that has no parent and no parent-derived layout params. The caller is
    // responsible for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmallGameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own FrameLayout,
    // which bind casts. The parent is added to by hand afterwards, and only when it was asked for.
    View root = inflater.inflate(R.layout.activity_small_game_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmallGameContainerBinding bind(@NonNull View rootView) {
    // Holds the last ID looked up, so the failure path after the block can report which one broke
    // the chain.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several are absent. The first
      // missing one in this sequence wins.
      id = R.id.cl_bottom_dialog_root;
      ConstraintLayout clBottomDialogRoot = (ConstraintLayout) rootView.findViewById(id);
      if (clBottomDialogRoot == null) {
        break missingId;
      }

      id = R.id.fl_status_container;
      FrameLayout flStatusContainer = (FrameLayout) rootView.findViewById(id);
      if (flStatusContainer == null) {
        break missingId;
      }

      id = R.id.iv_game_close;
      ImageView ivGameClose = (ImageView) rootView.findViewById(id);
      if (ivGameClose == null) {
        break missingId;
      }

      id = R.id.iv_game_more;
      ImageView ivGameMore = (ImageView) rootView.findViewById(id);
      if (ivGameMore == null) {
        break missingId;
      }

      // Cast to TextView despite the iv prefix. A view of another type here throws
      // ClassCastException rather than the missing-view error.
      id = R.id.iv_small_game_refresh;
      TextView ivSmallGameRefresh = (TextView) rootView.findViewById(id);
      if (ivSmallGameRefresh == null) {
        break missingId;
      }

      id = R.id.iv_small_game_voice;
      TextView ivSmallGameVoice = (TextView) rootView.findViewById(id);
      if (ivSmallGameVoice == null) {
        break missingId;
      }

      id = R.id.tv_small_game_bottom_cancel;
      TextView tvSmallGameBottomCancel = (TextView) rootView.findViewById(id);
      if (tvSmallGameBottomCancel == null) {
        break missingId;
      }

      id = R.id.view_more_bottom_dialog_background;
      // Not cast, so any View subclass satisfies this lookup. Only its absence fails.
      View viewMoreBottomDialogBackground = rootView.findViewById(id);
      if (viewMoreBottomDialogBackground == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a FrameLayout or a subclass of
      // it.
      return new ActivitySmallGameContainerBinding((FrameLayout) rootView, clBottomDialogRoot,
          flStatusContainer, ivGameClose, ivGameMore, ivSmallGameRefresh, ivSmallGameVoice,
          tvSmallGameBottomCancel, viewMoreBottomDialogBackground);
    }
    // getResourceName yields the qualified "package:id/name" form of the failed ID for the
    // message. An ID unknown to these resources would make this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
