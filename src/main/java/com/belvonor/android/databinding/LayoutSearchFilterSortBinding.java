/*
 * Gives typed references to layout_search_filter_sort's content layout, the sort RadioGroup with
 * its hot, latest and price buttons, the deal switch with its container, and the filter text view.
 * inflate builds the tree detached, and bind resolves all eight views in one pass, stopping at the
 * first that is absent. The three buttons are held as fields of their own as well as being
 * children of the group.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of layout_search_filter_sort: the content row of the single-product results bar with the sort choices (hot, latest, price), the deals-only switch and the filter button.
 */
public final class LayoutSearchFilterSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout llDealSwitch;

  @NonNull
  public final RadioGroup radioGroupSort;

  @NonNull
  public final RadioButton radioSortTypeHot;

  @NonNull
  public final RadioButton radioSortTypeLatest;

  @NonNull
  public final RadioButton radioSortTypePrice;

  /**
   * If the view with id switch_deal is not a SwitchCompat, bind fails with ClassCastException
   * rather than the missing-id message.
   */
  @NonNull
  public final SwitchCompat switchDeal;

  /**
   * Bound from id tvFilter, which unlike the other ids here is written in camel case.
   */
  @NonNull
  public final TextView tvFilter;

  private LayoutSearchFilterSortBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout llDealSwitch,
      @NonNull RadioGroup radioGroupSort,
      @NonNull RadioButton radioSortTypeHot,
      @NonNull RadioButton radioSortTypeLatest,
      @NonNull RadioButton radioSortTypePrice,
      @NonNull SwitchCompat switchDeal,
      @NonNull TextView tvFilter) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.llDealSwitch = llDealSwitch;
    this.radioGroupSort = radioGroupSort;
    this.radioSortTypeHot = radioSortTypeHot;
    this.radioSortTypeLatest = radioSortTypeLatest;
    this.radioSortTypePrice = radioSortTypePrice;
    this.switchDeal = switchDeal;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching, so the root gets no parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the inflater return this layout's root; attaching is done
    // afterwards by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_search_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFilterSortBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is content_layout, radio_group_sort, the three buttons, ll_deal_switch,
    // switch_deal, tvFilter. id always holds the id being sought, so a layout lacking
    // radio_sort_type_price reports that id and never checks ll_deal_switch.
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.radio_group_sort;
      RadioGroup radioGroupSort = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSort == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_hot;
      RadioButton radioSortTypeHot = ViewBindings.findChildViewById(rootView, id);
      if (radioSortTypeHot == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_latest;
      RadioButton radioSortTypeLatest = ViewBindings.findChildViewById(rootView, id);
      if (radioSortTypeLatest == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_price;
      RadioButton radioSortTypePrice = ViewBindings.findChildViewById(rootView, id);
      if (radioSortTypePrice == null) {
        break missingId;
      }

      id = R.id.ll_deal_switch;
      LinearLayout llDealSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llDealSwitch == null) {
        break missingId;
      }

      id = R.id.switch_deal;
      SwitchCompat switchDeal = ViewBindings.findChildViewById(rootView, id);
      if (switchDeal == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // The constructor order differs from the lookup order: llDealSwitch comes second here though
      // it is looked up sixth.
      return new LayoutSearchFilterSortBinding((LinearLayout) rootView, contentLayout, llDealSwitch, radioGroupSort, radioSortTypeHot, radioSortTypeLatest, radioSortTypePrice, switchDeal, tvFilter);
    }
    // Reached only through a break, so id is the first absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
