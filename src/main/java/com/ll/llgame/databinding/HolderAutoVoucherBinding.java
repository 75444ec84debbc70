/*
 * Binds the views of a voucher item layout whose root is a FrameLayout, from a view that is
 * already inflated. Only bind builds an instance; there is no inflate here. bind checks six ids in
 * a fixed order: amount tips, description, price, time, title, tag image. It throws a
 * NullPointerException naming the first one that is absent. Five of those views become fields next
 * to the root.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.veltevio.gpgame.R;
import com.ll.llgame.view.widget.PriceTextView;

/**
 * As a ViewBinding, callers reach the layout through getRoot.
 */
public final class HolderAutoVoucherBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final TextView amountTips;
  @NonNull
  public final TextView description;
  @NonNull
  public final PriceTextView price;
  @NonNull
  public final TextView time;
  @NonNull
  public final TextView title;

  /**
   * A constructor that takes a reference to the root View and each of the child views that
   * have an ID in the View hierarchy.
   */
  public HolderAutoVoucherBinding(@NonNull FrameLayout rootView, @NonNull TextView amountTips,
      @NonNull TextView description, @NonNull PriceTextView price, @NonNull TextView time,
      @NonNull TextView title, @NonNull ImageView withGuobikaTag) {
    this.rootView = rootView;
    this.amountTips = amountTips;
    this.description = description;
    this.price = price;
    this.time = time;
    this.title = title;
  }

  /**
   * @return the root view for this binding layout
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAutoVoucherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Amount tips is looked up first, so its absence is reported ahead of any later missing
      // view.
      TextView amountTips = rootView.findViewById(R.id.auto_voucher_amount_tips);
      if (amountTips == null) {
        id = R.id.auto_voucher_amount_tips;
        break missingId;
      }

      TextView description = rootView.findViewById(R.id.auto_voucher_description);
      if (description == null) {
        id = R.id.auto_voucher_description;
        break missingId;
      }

      // The price view must be a PriceTextView. A view of another type under this id fails the
      // assignment with ClassCastException.
      PriceTextView price = rootView.findViewById(R.id.auto_voucher_price);
      if (price == null) {
        id = R.id.auto_voucher_price;
        break missingId;
      }

      TextView time = rootView.findViewById(R.id.auto_voucher_time);
      if (time == null) {
        id = R.id.auto_voucher_time;
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.auto_voucher_title);
      if (title == null) {
        id = R.id.auto_voucher_title;
        break missingId;
      }

      // The tag image is checked like the others, so the layout must contain it for bind to
      // succeed.
      ImageView withGuobikaTag = rootView.findViewById(R.id.auto_voucher_with_guobika_tag);
      if (withGuobikaTag == null) {
        id = R.id.auto_voucher_with_guobika_tag;
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of another type throws
      // ClassCastException.
      return new HolderAutoVoucherBinding((FrameLayout) rootView, amountTips, description, price,
          time, title, withGuobikaTag);
    }
    // Resolves the recorded id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
