/*
 * Gives typed access to the divider View and name TextView of a sort choice row in item_sp_sort
 * through androidx data binding. inflate overloads route to ViewDataBinding.inflateInternal and
 * bind overloads to ViewDataBinding.bind, both keyed by this layout id. Overloads without a
 * component fall back to DataBindingUtil.getDefaultComponent().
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
 * Data-binding base of item_sp_sort: a sort choice with its divider (made through DataBindingViewHolder).
 */
public abstract class ItemSpSortBinding extends ViewDataBinding {
  /**
   * Both fields are assigned once by the subclass constructor from views located by id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView nameText;

  protected ItemSpSortBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.nameText = nameText;
  }

  @NonNull
  public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; that value is null when nothing was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and the view is attached only when attachToRoot is true.
    return ViewDataBinding.<ItemSpSortBinding>inflateInternal(inflater, R.layout.item_sp_sort, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSpSortBinding>inflateInternal(inflater, R.layout.item_sp_sort, null, false,
        component);
  }

  public static ItemSpSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpSortBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class, so view must be the root of an item_sp_sort
    // inflation for the cast to hold.
    return (ItemSpSortBinding) bind(component, view, R.layout.item_sp_sort);
  }
}
