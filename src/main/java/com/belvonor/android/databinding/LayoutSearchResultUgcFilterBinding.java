/*
 * Declares typed handles for the ugc filter layout. These are category and seller tag clouds with
 * their containers and expander buttons, a progress bar, and reset and confirm buttons. A subclass
 * passes the views into the protected constructor, which keeps each one in a public final field.
 * The static inflate methods inflate layout_search_result_ugc_filter and return that binding. The
 * shorter form fills in the default binding component.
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

public abstract class LayoutSearchResultUgcFilterBinding extends ViewDataBinding {
  public final TextView btnConfirmFilter;

  public final TextView btnResetFilter;

  public final AppCompatImageButton categoryFilterExpander;

  public final TagCloudLinkView filterCategory;

  public final TagCloudLinkView filterSeller;

  public final ProgressBar progressLoading;

  public final RelativeLayout rlCategoriesFilter;

  public final RelativeLayout rlSellersFilter;

  public final AppCompatImageButton sellerFilterExpander;

  /**
   * Views must arrive in this alphabetical order. The two AppCompatImageButton, two
   * TagCloudLinkView and two RelativeLayout parameters could be swapped without a compile error,
   * binding the wrong view.
   */
  protected LayoutSearchResultUgcFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnConfirmFilter, TextView btnResetFilter,
      AppCompatImageButton categoryFilterExpander, TagCloudLinkView filterCategory,
      TagCloudLinkView filterSeller, ProgressBar progressLoading, RelativeLayout rlCategoriesFilter,
      RelativeLayout rlSellersFilter, AppCompatImageButton sellerFilterExpander) {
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
  }

  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is null unless one has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  public static LayoutSearchResultUgcFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is added to root as a child.
    return ViewDataBinding.<LayoutSearchResultUgcFilterBinding>inflateInternal(inflater, R.layout.layout_search_result_ugc_filter, root, attachToRoot, component);
  }
}
