/*
 * Declares the data-binding type for layout_search_result_deal_filter with public final references
 * to thirteen views. These are the reset and confirm buttons, a loading progress bar, and for
 * categories and sellers each a container, a title, a txt…Num text view, an expander and a
 * TagCloudLinkView. A subclass supplies the views through the protected constructor. The static
 * inflate and bind overloads fill in DataBindingUtil's default component when none is given and
 * forward to ViewDataBinding's inflateInternal or bind with this layout's id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.ns.developer.tagview.widget.TagCloudLinkView;

/**
 * Data-binding base of layout_search_result_deal_filter: the category and seller filters of the deal results with their reset and confirm buttons, in the order its Impl passes them.
 */
public abstract class LayoutSearchResultDealFilterBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConfirmFilter;

  @NonNull
  public final TextView btnResetFilter;

  @NonNull
  public final AppCompatImageButton categoryFilterExpander;

  @NonNull
  public final TagCloudLinkView filterCategory;

  @NonNull
  public final TagCloudLinkView filterSeller;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RelativeLayout rlCategoriesFilter;

  @NonNull
  public final RelativeLayout rlSellersFilter;

  @NonNull
  public final AppCompatImageButton sellerFilterExpander;

  @NonNull
  public final TextView titleCategoryFilter;

  @NonNull
  public final TextView titleSellerFilter;

  @NonNull
  public final TextView txtCategoryNum;

  @NonNull
  public final TextView txtSellerNum;

  /**
   * Each view parameter is stored as-is in its final field; the fields are never reassigned, so
   * the references last as long as the binding.
   */
  protected LayoutSearchResultDealFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnConfirmFilter, TextView btnResetFilter, AppCompatImageButton categoryFilterExpander, TagCloudLinkView filterCategory, TagCloudLinkView filterSeller, ProgressBar progressLoading, RelativeLayout rlCategoriesFilter, RelativeLayout rlSellersFilter, AppCompatImageButton sellerFilterExpander, TextView titleCategoryFilter, TextView titleSellerFilter, TextView txtCategoryNum, TextView txtSellerNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmFilter = btnConfirmFilter;
    this.btnResetFilter = btnResetFilter;
    this.categoryFilterExpander = categoryFilterExpander;
    this.filterCategory = filterCategory;
    this.filterSeller = filterSeller;
    this.progressLoading = progressLoading;
    this.rlCategoriesFilter = rlCategoriesFilter;
    this.rlSellersFilter = rlSellersFilter;
    this.sellerFilterExpander = sellerFilterExpander;
    this.titleCategoryFilter = titleCategoryFilter;
    this.titleSellerFilter = titleSellerFilter;
    this.txtCategoryNum = txtCategoryNum;
    this.txtSellerNum = txtSellerNum;
  }

  @NonNull
  public static LayoutSearchResultDealFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchResultDealFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; the returned binding still wraps
    // the layout's own root view.
    return ViewDataBinding.<LayoutSearchResultDealFilterBinding>inflateInternal(inflater, R.layout.layout_search_result_deal_filter, root,
        attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchResultDealFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchResultDealFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the root's layout attributes are not turned into
    // parameters, since there is no container.
    return ViewDataBinding.<LayoutSearchResultDealFilterBinding>inflateInternal(inflater, R.layout.layout_search_result_deal_filter, null, false,
        component);
  }

  public static LayoutSearchResultDealFilterBinding bind(@NonNull View view) {
    // The view must be the root of a layout_search_result_deal_filter tree; the default component
    // is filled in as in inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchResultDealFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // This bind is ViewDataBinding's static method taking the component first; the cast assumes
    // the binding built for this layout id extends this class.
    return (LayoutSearchResultDealFilterBinding) bind(component, view, R.layout.layout_search_result_deal_filter);
  }
}
