/*
 * Checks that an inflated layout holds seven required child views and keeps the root, the tab
 * indicator, the pager and three text views for callers. inflate inflates without attaching, adds
 * the root to the parent only when attachToParent is true, then hands the root to bind. bind runs
 * the lookups in a fixed order and stops at the first id that is absent. It then throws a
 * NullPointerException carrying that id's resource name, so a layout missing several views reports
 * only the earliest one checked. The constructor takes every view bind found but keeps only the
 * fields declared here.
 */
package com.ll.llgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.veltevio.basic_lib.widget.viewpager.TabIndicator;
import com.veltevio.gpgame.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Implements ViewBinding, so callers can treat it through getRoot alone.
 */
public final class FragmentMajiaSxShopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final TabIndicator tabIndicator;
  @NonNull
  public final ViewPager viewPager;
  @NonNull
  public final TextView entranceOfRecord;
  @NonNull
  public final TextView entranceOfSell;
  @NonNull
  public final TextView searchBar;

  /**
   * A constructor that takes a reference to the root View and each of the child views that
   * have an ID in the View hierarchy.
   */
  public FragmentMajiaSxShopBinding(@NonNull LinearLayout rootView,
      @NonNull TabIndicator accountPurchaseIndicator, @NonNull LinearLayout rootLayout,
      @NonNull ViewPager accountPurchaseViewPager,
      @NonNull CollapsingToolbarLayout collapsingToolBarMainExchange,
      @NonNull TextView entranceOfRecord, @NonNull TextView entranceOfSell,
      @NonNull AppBarLayout fragmentExchangeAppBarLayout, @NonNull TextView searchBar) {
    this.rootView = rootView;
    // The indicator and pager found under the account purchase ids are exposed under the shorter
    // names tabIndicator and viewPager.
    this.tabIndicator = accountPurchaseIndicator;
    this.viewPager = accountPurchaseViewPager;
    this.entranceOfRecord = entranceOfRecord;
    this.entranceOfSell = entranceOfSell;
    this.searchBar = searchBar;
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
  public static FragmentMajiaSxShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    // Passing false to the inflater keeps the view from being attached twice.
    View root = inflater.inflate(R.layout.fragment_majia_sx_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMajiaSxShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first check, so a missing indicator is reported even when later views are also
      // missing.
      TabIndicator accountPurchaseIndicator = rootView.findViewById(R.id.account_purchase_indicator);
      if (accountPurchaseIndicator == null) {
        id = R.id.account_purchase_indicator;
        break missingId;
      }

      // the root view itself is also passed as a layout
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Checked after the root cast, so a root that is not a LinearLayout fails with
      // ClassCastException before this lookup runs.
      ViewPager accountPurchaseViewPager = rootView.findViewById(R.id.account_purchase_view_pager);
      if (accountPurchaseViewPager == null) {
        id = R.id.account_purchase_view_pager;
        break missingId;
      }

      CollapsingToolbarLayout collapsingToolBarMainExchange = rootView.findViewById(R.id.collapsing_tool_bar_main_exchange);
      if (collapsingToolBarMainExchange == null) {
        id = R.id.collapsing_tool_bar_main_exchange;
        break missingId;
      }

      TextView entranceOfRecord = rootView.findViewById(R.id.entrance_of_record);
      if (entranceOfRecord == null) {
        id = R.id.entrance_of_record;
        break missingId;
      }

      TextView entranceOfSell = rootView.findViewById(R.id.entrance_of_sell);
      if (entranceOfSell == null) {
        id = R.id.entrance_of_sell;
        break missingId;
      }

      AppBarLayout fragmentExchangeAppBarLayout = rootView.findViewById(R.id.fragment_exchange_app_bar_layout);
      if (fragmentExchangeAppBarLayout == null) {
        id = R.id.fragment_exchange_app_bar_layout;
        break missingId;
      }

      // The search bar id comes from a different R class than the other ids. The layout must still
      // hold a view with that id for bind to succeed.
      TextView searchBar = rootView.findViewById(com.sdk.R.id.search_bar);
      if (searchBar == null) {
        id = com.sdk.R.id.search_bar;
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rootLayout, and both are the same
      // LinearLayout.
      return new FragmentMajiaSxShopBinding((LinearLayout) rootView, accountPurchaseIndicator,
          rootLayout, accountPurchaseViewPager, collapsingToolBarMainExchange, entranceOfRecord,
          entranceOfSell, fragmentExchangeAppBarLayout, searchBar);
    }
    // Turns the recorded id into its resource name for the message. An id unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
