/*
 * Binds the description, money, name and time text views of a detail item whose root is a
 * RelativeLayout. bind is the only way to build an instance, and the caller must supply a view
 * that is already inflated. Lookups run in the order desc, money, name, time. The first one that
 * is absent stops bind and raises a NullPointerException with that id's resource name.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.veltevio.gpgame.R;

public final class HolderAutoVoucherDetailBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final TextView desc;
  @NonNull
  public final TextView money;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView time;

  /**
   * A constructor that takes a reference to the root View and each of the child views that
   * have an ID in the View hierarchy.
   */
  public HolderAutoVoucherDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull TextView money, @NonNull TextView name,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.desc = desc;
    this.money = money;
    this.name = name;
    this.time = time;
  }

  /**
   * @return the root view for this binding layout
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAutoVoucherDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The description is checked first, so a missing description is reported even when money or
      // time are also absent.
      TextView desc = rootView.findViewById(R.id.detail_desc);
      if (desc == null) {
        id = R.id.detail_desc;
        break missingId;
      }

      TextView money = rootView.findViewById(R.id.detail_money);
      if (money == null) {
        id = R.id.detail_money;
        break missingId;
      }

      TextView name = rootView.findViewById(R.id.detail_name);
      if (name == null) {
        id = R.id.detail_name;
        break missingId;
      }

      TextView time = rootView.findViewById(R.id.detail_time);
      if (time == null) {
        id = R.id.detail_time;
        break missingId;
      }

      // Reached only when all four views exist. The root must be a RelativeLayout or the cast
      // throws.
      return new HolderAutoVoucherDetailBinding((RelativeLayout) rootView, desc, money, name,
          time);
    }
    // The message shows the resource name, not the raw number, of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
