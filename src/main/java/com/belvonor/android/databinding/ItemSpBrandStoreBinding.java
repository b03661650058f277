/*
 * Exposes the name and product-count TextViews of a brand or store row and creates bindings for
 * item_sp_brand_store, either by inflating the layout or by wrapping an existing root. Each
 * factory ends in ViewDataBinding's inflateInternal or bind with that layout id. When no component
 * is given, it passes DataBindingUtil.getDefaultComponent(). The class has no variables, so
 * callers write to the two views directly.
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
 * Data-binding base of item_sp_brand_store: a brand or store with its product count (made through DataBindingViewHolder).
 */
public abstract class ItemSpBrandStoreBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor from the slot that ItemSpBrandStoreBindingImpl maps to
   * name_text.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView spNumText;

  /**
   * ItemSpBrandStoreBindingImpl passes 0 for _localFieldCount because it observes no fields.
   */
  protected ItemSpBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameText, TextView spNumText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.spNumText = spNumText;
  }

  @NonNull
  public static ItemSpBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root gives layout params; attachToRoot true also adds the row to root.
    return ViewDataBinding.<ItemSpBrandStoreBinding>inflateInternal(inflater, R.layout.item_sp_brand_store, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSpBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the row detached.
    return ViewDataBinding.<ItemSpBrandStoreBinding>inflateInternal(inflater, R.layout.item_sp_brand_store, null, false,
        component);
  }

  public static ItemSpBrandStoreBinding bind(@NonNull View view) {
    // Uses the default component that DataBindingUtil holds.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpBrandStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding that bind returns for this layout id.
    return (ItemSpBrandStoreBinding) bind(component, view, R.layout.item_sp_brand_store);
  }
}
