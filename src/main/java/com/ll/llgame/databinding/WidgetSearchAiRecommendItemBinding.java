/*
 * Binds the three child views of an AI-recommendation search item (discount label, icon and name)
 * under a LinearLayout root. Only bind is offered: it looks up each child in order, throws a
 * NullPointerException with the resource name of the first one not found, and otherwise casts the
 * root and builds the instance.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.gpgame.R;
import com.ll.llgame.module.common.view.widget.DiscountLabelView;

public final class WidgetSearchAiRecommendItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DiscountLabelView gameDiscount;

  @NonNull
  public final CommonImageView gameIcon;

  @NonNull
  public final TextView gameName;

  public WidgetSearchAiRecommendItemBinding(@NonNull LinearLayout rootView,
      @NonNull DiscountLabelView gameDiscount, @NonNull CommonImageView gameIcon,
      @NonNull TextView gameName) {
    this.rootView = rootView;
    this.gameDiscount = gameDiscount;
    this.gameIcon = gameIcon;
    this.gameName = gameName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSearchAiRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still holding that view's ID; e.g. a missing
    // game_icon skips the game_name lookup and reports game_icon.
    missingId: {
      id = R.id.game_discount;
      DiscountLabelView gameDiscount = rootView.findViewById(id);
      if (gameDiscount == null) {
        break missingId;
      }

      id = R.id.game_icon;
      CommonImageView gameIcon = rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = rootView.findViewById(id);
      if (gameName == null) {
        break missingId;
      }

      // The cast fails if rootView is not a LinearLayout.
      return new WidgetSearchAiRecommendItemBinding((LinearLayout) rootView, gameDiscount,
          gameIcon, gameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
