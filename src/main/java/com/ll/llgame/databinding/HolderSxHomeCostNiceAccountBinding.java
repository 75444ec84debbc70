/*
 * Binds a row that shows two accounts side by side, with a parallel set of views for each:
 * thumbnail image, thumbnail card, container, description, price and game name. bind checks twelve
 * ids in a fixed order that interleaves the two sets: both thumbnails, both cards, both
 * containers, both descriptions, both prices, then both game names. At the first id that is absent
 * it throws a NullPointerException naming that id. Every view is stored under a field with its
 * prefix removed, so callers use thumbnail1, accountPrice2 and so on.
 */
package com.ll.llgame.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.veltevio.gpgame.R;
import com.ll.llgame.view.widget.PriceTextView;

/**
 * Implements ViewBinding, so the row's root is reached through getRoot.
 */
public final class HolderSxHomeCostNiceAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final ImageView thumbnail1;
  @NonNull
  public final ImageView thumbnail2;
  @NonNull
  public final CardView thumbnailCard1;
  @NonNull
  public final CardView thumbnailCard2;
  @NonNull
  public final LinearLayout account1;
  @NonNull
  public final LinearLayout account2;
  @NonNull
  public final TextView accountDesc1;
  @NonNull
  public final TextView accountDesc2;
  @NonNull
  public final PriceTextView accountPrice1;
  @NonNull
  public final PriceTextView accountPrice2;
  @NonNull
  public final TextView gameName1;
  @NonNull
  public final TextView gameName2;

  /**
   * A constructor that takes a reference to the root View and each of the child views that
   * have an ID in the View hierarchy.
   */
  public HolderSxHomeCostNiceAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ciGameThumbnail1, @NonNull ImageView ciGameThumbnail2,
      @NonNull CardView cvThumbnail1, @NonNull CardView cvThumbnail2,
      @NonNull LinearLayout llAccount1, @NonNull LinearLayout llAccount2,
      @NonNull TextView tvAccountDesc1, @NonNull TextView tvAccountDesc2,
      @NonNull PriceTextView tvAccountPrice1, @NonNull PriceTextView tvAccountPrice2,
      @NonNull TextView tvGameName1, @NonNull TextView tvGameName2) {
    this.rootView = rootView;
    // Fields ending in 1 come from ids ending in _1 and fields ending in 2 from ids ending in _2.
    // Swapping them would show one account's data in the other slot.
    this.thumbnail1 = ciGameThumbnail1;
    this.thumbnail2 = ciGameThumbnail2;
    this.thumbnailCard1 = cvThumbnail1;
    this.thumbnailCard2 = cvThumbnail2;
    this.account1 = llAccount1;
    this.account2 = llAccount2;
    this.accountDesc1 = tvAccountDesc1;
    this.accountDesc2 = tvAccountDesc2;
    this.accountPrice1 = tvAccountPrice1;
    this.accountPrice2 = tvAccountPrice2;
    this.gameName1 = tvGameName1;
    this.gameName2 = tvGameName2;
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
  public static HolderSxHomeCostNiceAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups alternate between the two accounts. For example, if both cv_thumbnail_1 and
      // tv_game_name_2 are absent, only cv_thumbnail_1 is reported, because it is the third check
      // and tv_game_name_2 is the twelfth.
      ImageView ciGameThumbnail1 = rootView.findViewById(R.id.ci_game_thumbnail_1);
      if (ciGameThumbnail1 == null) {
        id = R.id.ci_game_thumbnail_1;
        break missingId;
      }

      ImageView ciGameThumbnail2 = rootView.findViewById(R.id.ci_game_thumbnail_2);
      if (ciGameThumbnail2 == null) {
        id = R.id.ci_game_thumbnail_2;
        break missingId;
      }

      // Both thumbnail cards must be CardView instances, or the assignment fails with
      // ClassCastException.
      CardView cvThumbnail1 = rootView.findViewById(R.id.cv_thumbnail_1);
      if (cvThumbnail1 == null) {
        id = R.id.cv_thumbnail_1;
        break missingId;
      }

      CardView cvThumbnail2 = rootView.findViewById(R.id.cv_thumbnail_2);
      if (cvThumbnail2 == null) {
        id = R.id.cv_thumbnail_2;
        break missingId;
      }

      LinearLayout llAccount1 = rootView.findViewById(R.id.ll_account_1);
      if (llAccount1 == null) {
        id = R.id.ll_account_1;
        break missingId;
      }

      LinearLayout llAccount2 = rootView.findViewById(R.id.ll_account_2);
      if (llAccount2 == null) {
        id = R.id.ll_account_2;
        break missingId;
      }

      TextView tvAccountDesc1 = rootView.findViewById(R.id.tv_account_desc_1);
      if (tvAccountDesc1 == null) {
        id = R.id.tv_account_desc_1;
        break missingId;
      }

      TextView tvAccountDesc2 = rootView.findViewById(R.id.tv_account_desc_2);
      if (tvAccountDesc2 == null) {
        id = R.id.tv_account_desc_2;
        break missingId;
      }

      // Both price views must be PriceTextView instances, not plain TextView, for these
      // assignments to succeed.
      PriceTextView tvAccountPrice1 = rootView.findViewById(R.id.tv_account_price_1);
      if (tvAccountPrice1 == null) {
        id = R.id.tv_account_price_1;
        break missingId;
      }

      PriceTextView tvAccountPrice2 = rootView.findViewById(R.id.tv_account_price_2);
      if (tvAccountPrice2 == null) {
        id = R.id.tv_account_price_2;
        break missingId;
      }

      TextView tvGameName1 = rootView.findViewById(R.id.tv_game_name_1);
      if (tvGameName1 == null) {
        id = R.id.tv_game_name_1;
        break missingId;
      }

      // This is the last check. Reaching the constructor below means all twelve views were found.
      TextView tvGameName2 = rootView.findViewById(R.id.tv_game_name_2);
      if (tvGameName2 == null) {
        id = R.id.tv_game_name_2;
        break missingId;
      }

      // The arguments must follow the constructor's parameter order, in which the _1 view always
      // comes just before its _2 partner.
      return new HolderSxHomeCostNiceAccountBinding((LinearLayout) rootView, ciGameThumbnail1,
          ciGameThumbnail2, cvThumbnail1, cvThumbnail2, llAccount1, llAccount2, tvAccountDesc1,
          tvAccountDesc2, tvAccountPrice1, tvAccountPrice2, tvGameName1, tvGameName2);
    }
    // Turns the first missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
