/*
 * Binds the app name, description, icon and price views of a goods item layout whose root is a
 * LinearLayout. bind takes a view that is already inflated and checks the four ids in order: name,
 * description, icon, price. At the first one that is absent it throws a NullPointerException
 * naming that id. When all four are found it returns an instance holding them with the root.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.gpgame.R;
import com.ll.llgame.view.widget.PriceTextView;

/**
 * Implements ViewBinding, so it can be handled through getRoot like the other item bindings.
 */
public final class HolderSxAccountGoodsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TextView appName;
  @NonNull
  public final TextView desc;
  @NonNull
  public final CommonImageView icon;
  @NonNull
  public final PriceTextView price;

  /**
   * A constructor that takes a reference to the root View and each of the child views that
   * have an ID in the View hierarchy.
   */
  public HolderSxAccountGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appName, @NonNull TextView desc, @NonNull CommonImageView icon,
      @NonNull PriceTextView price) {
    this.rootView = rootView;
    this.appName = appName;
    this.desc = desc;
    this.icon = icon;
    this.price = price;
  }

  /**
   * @return the root view for this binding layout
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderSxAccountGoodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView appName = rootView.findViewById(R.id.goods_app_name);
      if (appName == null) {
        id = R.id.goods_app_name;
        break missingId;
      }

      TextView desc = rootView.findViewById(R.id.goods_desc);
      if (desc == null) {
        id = R.id.goods_desc;
        break missingId;
      }

      // The icon must be a CommonImageView, and the price below must be a PriceTextView. A
      // mismatched view type under either id fails with ClassCastException.
      CommonImageView icon = rootView.findViewById(R.id.goods_icon);
      if (icon == null) {
        id = R.id.goods_icon;
        break missingId;
      }

      PriceTextView price = rootView.findViewById(R.id.goods_price);
      if (price == null) {
        id = R.id.goods_price;
        break missingId;
      }

      // Built only after every lookup succeeds, so none of the stored fields is null.
      return new HolderSxAccountGoodsBinding((LinearLayout) rootView, appName, desc, icon, price);
    }
    // Resolves the first missing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
