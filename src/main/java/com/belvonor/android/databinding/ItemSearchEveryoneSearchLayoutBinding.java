/*
 * Exposes the RecyclerView of the everyone-search layout and creates bindings for
 * item_search_everyone_search_layout, either by inflating it or by wrapping a view already
 * inflated from it. Every factory ends in ViewDataBinding's inflateInternal or bind with that
 * layout id. Overloads without a component use DataBindingUtil.getDefaultComponent(). The class
 * holds no variables, only the view reference, so callers fill the list through the RecyclerView
 * itself.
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
 * Data binding of item_search_everyone_search_layout: the "everyone searches" row of the search results, a list of keywords. The generated ItemSearchEveryoneSearchLayoutBindingImpl finds the views and passes them in.
 */
public abstract class ItemSearchEveryoneSearchLayoutBinding extends ViewDataBinding {
  /**
   * The constructor sets this once, so it refers to the same list view for the life of the
   * binding.
   */
  @NonNull
  public final RecyclerView rvEveryoneSearch;

  protected ItemSearchEveryoneSearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvEveryoneSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEveryoneSearch = rvEveryoneSearch;
  }

  @NonNull
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return the view unattached and without layout params from a parent.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only provides layout params; true also adds the view
    // to root.
    return ViewDataBinding.<ItemSearchEveryoneSearchLayoutBinding>inflateInternal(inflater, R.layout.item_search_everyone_search_layout, root, attachToRoot, component);
  }

  public static ItemSearchEveryoneSearchLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchEveryoneSearchLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding that bind returns for this layout id.
    return (ItemSearchEveryoneSearchLayoutBinding) bind(component, view, R.layout.item_search_everyone_search_layout);
  }
}
