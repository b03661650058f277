/*
 * Holds the brand-and-store selection layout's views, with static ways to obtain the binding from
 * the data-binding runtime. The included title and list layouts appear as their own bindings,
 * alongside the search box, the section titles and the tag cloud. Inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout's id and bind overloads in
 * ViewDataBinding.bind. Those without a component use DataBindingUtil.getDefaultComponent().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.ns.developer.tagview.widget.TagCloudLinkView;

/**
 * Data-binding base of activity_sp_select_brand_store: the title bar, the search box, the chosen brands and stores, and the refresh list to choose from.
 */
public abstract class ActivitySpSelectBrandStoreBinding extends ViewDataBinding {
  /**
   * Binding of the included ptr_to_refresh_recycler5 layout that holds the list.
   */
  @NonNull
  public final PtrToRefreshRecycler5Binding listContainer;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView selectedTitle;

  /**
   * Tag-cloud widget from the tagview library.
   */
  @NonNull
  public final TagCloudLinkView tagCloudView;

  /**
   * Binding of the included title layout.
   */
  @NonNull
  public final TitleCustomerLayoutBinding titleBar;

  /**
   * Parameters follow the subclass's super call order; each is stored as passed.
   */
  protected ActivitySpSelectBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, PtrToRefreshRecycler5Binding listContainer, TextView listTitle, EditText searchEdit, TextView selectedTitle, TagCloudLinkView tagCloudView, TitleCustomerLayoutBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listContainer = listContainer;
    this.listTitle = listTitle;
    this.searchEdit = searchEdit;
    this.selectedTitle = selectedTitle;
    this.tagCloudView = tagCloudView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates into root, attaching only when attachToRoot is true, and returns the
    // binding as this type.
    return ViewDataBinding.<ActivitySpSelectBrandStoreBinding>inflateInternal(inflater, R.layout.activity_sp_select_brand_store, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component; the next overload adds no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpSelectBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Standalone inflate with a null parent.
    return ViewDataBinding.<ActivitySpSelectBrandStoreBinding>inflateInternal(inflater, R.layout.activity_sp_select_brand_store, null, false,
        component);
  }

  public static ActivitySpSelectBrandStoreBinding bind(@NonNull View view) {
    // Default component for an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpSelectBrandStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime builds the binding for a view of this layout id; the result is cast to this
    // type.
    return (ActivitySpSelectBrandStoreBinding) bind(component, view, R.layout.activity_sp_select_brand_store);
  }
}
