/*
 * Gives typed access to the category-name TextView of the item_sp_category layout through androidx
 * data binding. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and each bind overload ends in ViewDataBinding.bind. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(), so both routes build the same binding.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of item_sp_category: a category name (made through DataBindingViewHolder).
 */
public abstract class ItemSpCategoryBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor from the view it located in the inflated layout.
   */
  @NonNull
  public final TextView txtCategory;

  protected ItemSpCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCategory = txtCategory;
  }

  @NonNull
  public static ItemSpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last registered with DataBindingUtil, and it may be
    // null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_sp_category using root for layout params, attaches the view when attachToRoot
    // is true, and returns the binding made for the new root.
    return ViewDataBinding.<ItemSpCategoryBinding>inflateInternal(inflater, R.layout.item_sp_category, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSpCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the new root gets no container layout params and stays detached.
    return ViewDataBinding.<ItemSpCategoryBinding>inflateInternal(inflater, R.layout.item_sp_category, null, false,
        component);
  }

  public static ItemSpCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here picks the binding class, so view has to be the root of an
    // item_sp_category inflation for the cast to hold.
    return (ItemSpCategoryBinding) bind(component, view, R.layout.item_sp_category);
  }
}
