/*
 * Declares the public views of the item_brand_store data binding and its static entry points. The
 * constructor is protected and takes views that are already resolved, so a subclass does the
 * lookup. inflate and bind never build this class themselves; they hand the layout id to
 * ViewDataBinding, which returns whatever binding is registered for that layout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of item_brand_store: the views with ids that its Impl passes, in the order of its super call.
 */
public abstract class ItemBrandStoreBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final View line;

  @NonNull
  public final TextView storeName;

  /**
   * _localFieldCount is passed to ViewDataBinding to size its table of observed fields. The three
   * views follow in alphabetical order of their names.
   */
  protected ItemBrandStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgSelect, View line, TextView storeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSelect = imgSelect;
    this.line = line;
    this.storeName = storeName;
  }

  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBrandStoreBinding>inflateInternal(inflater, R.layout.item_brand_store, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBrandStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes get no LayoutParams until the view is
    // added to a container.
    return ViewDataBinding.<ItemBrandStoreBinding>inflateInternal(inflater, R.layout.item_brand_store, null, false,
        component);
  }

  public static ItemBrandStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBrandStoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBrandStoreBinding) bind(component, view, R.layout.item_brand_store);
  }
}
