/*
 * Holds the four views of the activity_small_game_task_list layout under a RelativeLayout root,
 * using support-library annotation and widget types. It does not implement the ViewBinding
 * interface, yet it follows the same flow: inflate creates a detached tree and passes it to bind.
 * bind resolves the IDs in order and throws on the first that is missing, so callers get either a
 * full set of views or an exception.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public final class ActivitySmallGameTaskListBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GPGameTitleBar title;

  /**
   * Assigns the four views and the root without checks. bind is the path that verifies each one
   * exists.
   */
  public ActivitySmallGameTaskListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull GPGameTitleBar title) {
    this.rootView = rootView;
    this.bg = bg;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmallGameTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving the root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmallGameTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's RelativeLayout and not the
    // parent. bind depends on receiving that root.
    View root = inflater.inflate(R.layout.activity_small_game_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmallGameTaskListBinding bind(@NonNull View rootView) {
    // Records the current ID before each lookup, so the code after the labeled block knows which
    // view was absent.
    int id;
    missingId: {
      // The lookups go bg, nested_scroll_view, recycler_view, then title. When several are
      // missing, the earliest in that order is the one named.
      id = R.id.bg;
      ImageView bg = (ImageView) rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The view found must be a GPGameTitleBar, or the cast throws ClassCastException.
      id = R.id.title;
      GPGameTitleBar title = (GPGameTitleBar) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's outer element to be a RelativeLayout.
      return new ActivitySmallGameTaskListBinding((RelativeLayout) rootView, bg, nestedScrollView,
          recyclerView, title);
    }
    // Runs only when a break left the block. The message carries the full resource name of the
    // missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
