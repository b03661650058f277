/*
 * Abstract data-binding base for singleproduct_everyone_search_item, exposing the RecyclerView the
 * layout contains. Every inflate and bind overload delegates to the data binding library with this
 * layout id. The library creates the matching generated subclass and returns it as this type.
 * Forms without a component use DataBindingUtil's default component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * Data-binding base of singleproduct_everyone_search_item: the list of what everyone searches (made through DataBindingViewHolder).
 */
public abstract class SingleproductEveryoneSearchItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The field count goes to ViewDataBinding as is; the recyclerView reference is supplied by the
   * concrete subclass after it maps the view tree.
   */
  protected SingleproductEveryoneSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static SingleproductEveryoneSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers who don't care about components get the
    // same result as the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductEveryoneSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen together, so recyclerView is set before the binding is
    // returned.
    return ViewDataBinding.<SingleproductEveryoneSearchItemBinding>inflateInternal(inflater, R.layout.singleproduct_everyone_search_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static SingleproductEveryoneSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductEveryoneSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no root, so no parent layout params and no attaching.
    return ViewDataBinding.<SingleproductEveryoneSearchItemBinding>inflateInternal(inflater, R.layout.singleproduct_everyone_search_item, null, false,
        component);
  }

  public static SingleproductEveryoneSearchItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SingleproductEveryoneSearchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is chosen by the layout id passed here, so the cast holds only for
    // views inflated from singleproduct_everyone_search_item.
    return (SingleproductEveryoneSearchItemBinding) bind(component, view, R.layout.singleproduct_everyone_search_item);
  }
}
