/*
 * Holds typed references to the views of the recommend-module banner game layout, so callers read
 * each view directly instead of searching for it again. inflate creates the layout without
 * attaching it, adds it to the parent only when asked, then hands the root to bind. bind looks up
 * each required child by ID in a fixed order and builds the instance through the constructor. The
 * first missing child ends the lookup with a NullPointerException naming that ID's resource, so
 * every field of a returned instance is non-null. The root must be a ConstraintLayout because bind
 * casts it.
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

import com.veltevio.basic_lib.widget.CommonImageView;
import com.veltevio.basic_lib.widget.FlowLayout;
import com.veltevio.gpgame.R;
import com.ll.llgame.module.common.view.widget.BTDiscountLabelView;

/**
 * Every field is public and final, so a binding keeps the same view references for its whole life.
 */
public final class WidgetRecommendModuleBannerGameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout gameModuleBannerBottomLayout;

  @NonNull
  public final CommonImageView gameModuleBannerGameBanner;

  @NonNull
  public final TextView gameModuleBannerGameCategory;

  /**
   * Declared only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View gameModuleBannerGameDesc;

  @NonNull
  public final BTDiscountLabelView gameModuleBannerGameDiscount;

  @NonNull
  public final CommonImageView gameModuleBannerGameIcon;

  @NonNull
  public final TextView gameModuleBannerGameName;

  @NonNull
  public final ConstraintLayout gameModuleBannerGameNameLayout;

  @NonNull
  public final TextView gameModuleBannerGameNewServer;

  @NonNull
  public final FrameLayout gameModuleBannerGameRoot;

  /**
   * Only stores its arguments and checks nothing; unlike bind, a direct caller is responsible for
   * passing the correct views.
   */
  public WidgetRecommendModuleBannerGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout gameModuleBannerBottomLayout,
      @NonNull CommonImageView gameModuleBannerGameBanner,
      @NonNull TextView gameModuleBannerGameCategory, @NonNull View gameModuleBannerGameDesc,
      @NonNull BTDiscountLabelView gameModuleBannerGameDiscount,
      @NonNull CommonImageView gameModuleBannerGameIcon, @NonNull TextView gameModuleBannerGameName,
      @NonNull ConstraintLayout gameModuleBannerGameNameLayout,
      @NonNull TextView gameModuleBannerGameNewServer,
      @NonNull FrameLayout gameModuleBannerGameRoot) {
    this.rootView = rootView;
    this.gameModuleBannerBottomLayout = gameModuleBannerBottomLayout;
    this.gameModuleBannerGameBanner = gameModuleBannerGameBanner;
    this.gameModuleBannerGameCategory = gameModuleBannerGameCategory;
    this.gameModuleBannerGameDesc = gameModuleBannerGameDesc;
    this.gameModuleBannerGameDiscount = gameModuleBannerGameDiscount;
    this.gameModuleBannerGameIcon = gameModuleBannerGameIcon;
    this.gameModuleBannerGameName = gameModuleBannerGameName;
    this.gameModuleBannerGameNameLayout = gameModuleBannerGameNameLayout;
    this.gameModuleBannerGameNewServer = gameModuleBannerGameNewServer;
    this.gameModuleBannerGameRoot = gameModuleBannerGameRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRecommendModuleBannerGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added afterwards, so the parent still supplies layout
    // params while attachment stays explicit; parent may be null only when attachToParent is
    // false, since addView is called on it.
    View root = inflater.inflate(R.layout.widget_recommend_module_banner_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRecommendModuleBannerGameBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Labeled block: any break skips the return below and falls through to the error path,
    // replacing ten nested null checks.
    missingId: {
      id = R.id.game_module_banner_bottom_layout;
      FlowLayout gameModuleBannerBottomLayout = rootView.findViewById(id);
      if (gameModuleBannerBottomLayout == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_banner;
      CommonImageView gameModuleBannerGameBanner = rootView.findViewById(id);
      if (gameModuleBannerGameBanner == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_category;
      TextView gameModuleBannerGameCategory = rootView.findViewById(id);
      if (gameModuleBannerGameCategory == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_desc;
      View gameModuleBannerGameDesc = rootView.findViewById(id);
      if (gameModuleBannerGameDesc == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_discount;
      BTDiscountLabelView gameModuleBannerGameDiscount = rootView.findViewById(id);
      if (gameModuleBannerGameDiscount == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_icon;
      CommonImageView gameModuleBannerGameIcon = rootView.findViewById(id);
      if (gameModuleBannerGameIcon == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_name;
      TextView gameModuleBannerGameName = rootView.findViewById(id);
      if (gameModuleBannerGameName == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_name_layout;
      ConstraintLayout gameModuleBannerGameNameLayout = rootView.findViewById(id);
      if (gameModuleBannerGameNameLayout == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_new_server;
      TextView gameModuleBannerGameNewServer = rootView.findViewById(id);
      if (gameModuleBannerGameNewServer == null) {
        break missingId;
      }

      id = R.id.game_module_banner_game_root;
      FrameLayout gameModuleBannerGameRoot = rootView.findViewById(id);
      if (gameModuleBannerGameRoot == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new WidgetRecommendModuleBannerGameBinding((ConstraintLayout) rootView,
          gameModuleBannerBottomLayout, gameModuleBannerGameBanner, gameModuleBannerGameCategory,
          gameModuleBannerGameDesc, gameModuleBannerGameDiscount, gameModuleBannerGameIcon,
          gameModuleBannerGameName, gameModuleBannerGameNameLayout, gameModuleBannerGameNewServer,
          gameModuleBannerGameRoot);
    }
    // Turns the numeric ID into its readable package:type/entry name, e.g. a missing icon is
    // reported with an entry of id/game_module_banner_game_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
