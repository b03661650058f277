/*
 * Gives typed access to the name TextView of a third-level category row in
 * item_sp_category_list_third. It works through androidx data binding. Every inflate overload
 * reaches ViewDataBinding.inflateInternal and every bind overload reaches ViewDataBinding.bind
 * with this layout id. Where no component is given, DataBindingUtil.getDefaultComponent() is used.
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
 * Data-binding base of item_sp_category_list_third: a third-level category name (made through DataBindingViewHolder).
 */
public abstract class ItemSpCategoryListThirdBinding extends ViewDataBinding {
  /**
   * Assigned once by the subclass constructor from the view found under txt_name.
   */
  @NonNull
  public final TextView txtName;

  protected ItemSpCategoryListThirdBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtName = txtName;
  }

  @NonNull
  public static ItemSpCategoryListThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the registered default component, or null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryListThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and the new view is attached to it only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemSpCategoryListThirdBinding>inflateInternal(inflater, R.layout.item_sp_category_list_third, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSpCategoryListThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving placement to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryListThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSpCategoryListThirdBinding>inflateInternal(inflater, R.layout.item_sp_category_list_third, null, false,
        component);
  }

  public static ItemSpCategoryListThirdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpCategoryListThirdBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so view must be the root of an
    // item_sp_category_list_third inflation or the cast fails.
    return (ItemSpCategoryListThirdBinding) bind(component, view, R.layout.item_sp_category_list_third);
  }
}
