/*
 * Finds the three required child views of an inflated layout and keeps the root, the image and the
 * list for callers. inflate never lets the inflater attach the view. It adds the root to the
 * parent itself only when asked, then passes the root to bind. bind looks up each id in turn,
 * stops at the first missing one, and throws a NullPointerException that names that id's resource.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.veltevio.gpgame.R;

public final class FragmentMajiaSxOpenServerBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView signImage;
  @NonNull
  public final RecyclerView serverList;

  /**
   * A constructor that takes a reference to the root View and each of the child views that
   * have an ID in the View hierarchy.
   */
  public FragmentMajiaSxOpenServerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSignDaily, @NonNull LinearLayout llOpenSeverBar,
      @NonNull RecyclerView rvOpenServerList) {
    this.rootView = rootView;
    this.signImage = ivSignDaily;
    this.serverList = rvOpenServerList;
  }

  /**
   * @return the root view for this binding layout
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMajiaSxOpenServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the XML root's layout params are
    // resolved without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMajiaSxOpenServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the view is added at most once. If
    // attachToParent is true, parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_majia_sx_open_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMajiaSxOpenServerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out of this block, so only the first missing
    // view is reported. The order of the checks decides which one that is.
    missingId: {
      ImageView ivSignDaily = rootView.findViewById(R.id.iv_sign_daily);
      if (ivSignDaily == null) {
        id = R.id.iv_sign_daily;
        break missingId;
      }

      LinearLayout llOpenSeverBar = rootView.findViewById(R.id.ll_open_sever_bar);
      if (llOpenSeverBar == null) {
        id = R.id.ll_open_sever_bar;
        break missingId;
      }

      RecyclerView rvOpenServerList = rootView.findViewById(R.id.rv_open_server_list);
      if (rvOpenServerList == null) {
        id = R.id.rv_open_server_list;
        break missingId;
      }

      // The root is cast to LinearLayout, so calling bind on a root of another type throws
      // ClassCastException.
      return new FragmentMajiaSxOpenServerBinding((LinearLayout) rootView, ivSignDaily,
          llOpenSeverBar, rvOpenServerList);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
