/*
 * Declares typed handles for the sp filter layout's views. These are the price inputs, a deal
 * section, the category, seller and brand tag clouds with their containers, a loading indicator,
 * and reset and confirm buttons. A subclass finds the views and hands them to the protected
 * constructor, which stores each one in a public final field so callers can reach views without
 * searching the tree. The three-argument inflate supplies the default binding component and
 * delegates to the four-argument form. That form inflates the layout resource and returns the
 * binding created for the new view.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public abstract class LayoutSearchResultSpFilterBinding extends ViewDataBinding {
  /**
   * Every field is final and assigned once in the constructor; it holds whatever view the subclass
   * passed in, with no null check here.
   */
  public final TextView btnConfirmFilter;

  public final TextView btnResetFilter;

  public final AppCompatImageButton categoryFilterExpander;

  public final TagCloudLinkView filterBrand;

  public final TagCloudLinkView filterCategory;

  public final TagCloudLinkView filterDeal;

  public final TagCloudLinkView filterSeller;

  public final ProgressBar progressLoading;

  public final RelativeLayout rlBrandFilter;

  public final RelativeLayout rlCategoriesFilter;

  public final RelativeLayout rlSellersFilter;

  public final AppCompatImageButton sellerFilterExpander;

  public final TextView spFilterDeal;

  public final RelativeLayout spFilterDealLayout;

  /**
   * The two price fields are the only EditText views in this binding, so they are the only fields
   * here that accept typed input.
   */
  public final EditText spFilterMaxprice;

  public final EditText spFilterMinprice;

  public final TextView spFilterPrice;

  public final TextView spFilterUnlimit;

  public final TextView titleBrandFilter;

  public final TextView titleCategoryFilter;

  public final TextView titleSellerFilter;

  /**
   * Parameters follow the alphabetical order of the field names, not the layout order. Several
   * parameters share a type, so a subclass that swaps two of them still compiles but binds the
   * wrong view.
   */
  protected LayoutSearchResultSpFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnConfirmFilter, TextView btnResetFilter,
      AppCompatImageButton categoryFilterExpander, TagCloudLinkView filterBrand,
      TagCloudLinkView filterCategory, TagCloudLinkView filterDeal, TagCloudLinkView filterSeller,
      ProgressBar progressLoading, RelativeLayout rlBrandFilter, RelativeLayout rlCategoriesFilter,
      RelativeLayout rlSellersFilter, AppCompatImageButton sellerFilterExpander,
      TextView spFilterDeal, RelativeLayout spFilterDealLayout, EditText spFilterMaxprice,
      EditText spFilterMinprice, TextView spFilterPrice, TextView spFilterUnlimit,
      TextView titleBrandFilter, TextView titleCategoryFilter, TextView titleSellerFilter) {
    // The superclass receives the component, the root and the observed-field count before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmFilter = btnConfirmFilter;
    this.btnResetFilter = btnResetFilter;
    this.categoryFilterExpander = categoryFilterExpander;
    this.filterBrand = filterBrand;
    this.filterCategory = filterCategory;
    this.filterDeal = filterDeal;
    this.filterSeller = filterSeller;
    this.progressLoading = progressLoading;
    this.rlBrandFilter = rlBrandFilter;
    this.rlCategoriesFilter = rlCategoriesFilter;
    this.rlSellersFilter = rlSellersFilter;
    this.sellerFilterExpander = sellerFilterExpander;
    this.spFilterDeal = spFilterDeal;
    this.spFilterDealLayout = spFilterDealLayout;
    this.spFilterMaxprice = spFilterMaxprice;
    this.spFilterMinprice = spFilterMinprice;
    this.spFilterPrice = spFilterPrice;
    this.spFilterUnlimit = spFilterUnlimit;
    this.titleBrandFilter = titleBrandFilter;
    this.titleCategoryFilter = titleCategoryFilter;
    this.titleSellerFilter = titleSellerFilter;
  }

  @NonNull
  public static LayoutSearchResultSpFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default component from DataBindingUtil, which is null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  public static LayoutSearchResultSpFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates layout_search_result_sp_filter, attaches it to root only when
    // attachToRoot is true, and returns the binding tied to the new view. The component arrives
    // typed as Object and is handed on unchanged.
    return ViewDataBinding.<LayoutSearchResultSpFilterBinding>inflateInternal(inflater, R.layout.layout_search_result_sp_filter, root, attachToRoot, component);
  }
}
