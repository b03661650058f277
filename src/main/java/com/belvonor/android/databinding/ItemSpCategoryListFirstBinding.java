/*
 * Exposes the name TextView and the selection-indicator View of a first-level category row in
 * item_sp_category_list_first. The row is reached through androidx data binding. inflate overloads
 * route through ViewDataBinding.inflateInternal and bind overloads through ViewDataBinding.bind,
 * both keyed by this layout id. Callers that give no component get
 * DataBindingUtil.getDefaultComponent().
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
 * Data-binding base of item_sp_category_list_first: a first-level category with its selection mark (made through DataBindingViewHolder).
 */
public abstract class ItemSpCategoryListFirstBinding extends ViewDataBinding {
  /**
   * Both view fields are assigned once by the subclass constructor from the views it located by
   * id.
   */
  @NonNull
  public final TextView txtName;

  @NonNull
  public final View viewIndicator;

  protected ItemSpCategoryListFirstBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView txtName, View viewIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtName = txtName;
    this.viewIndicator = viewIndicator;
  }

  @NonNull
  public static ItemSpCategoryListFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, which may be null if none
    // was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryListFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root supplying layout params; the view is attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemSpCategoryListFirstBinding>inflateInternal(inflater, R.layout.item_sp_category_list_first, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSpCategoryListFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpCategoryListFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSpCategoryListFirstBinding>inflateInternal(inflater, R.layout.item_sp_category_list_first, null, false,
        component);
  }

  public static ItemSpCategoryListFirstBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpCategoryListFirstBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an item_sp_category_list_first inflation, because the layout id
    // here decides which binding class is produced for the cast.
    return (ItemSpCategoryListFirstBinding) bind(component, view, R.layout.item_sp_category_list_first);
  }
}
