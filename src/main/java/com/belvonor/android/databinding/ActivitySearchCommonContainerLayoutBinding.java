/*
 * Declares typed fields for activity_search_common_container_layout, a divider view and the
 * included search bar's binding, plus the static ways to inflate or bind the layout. Each overload
 * without a component passes DataBindingUtil's default component to a deprecated one. That one
 * calls ViewDataBinding.inflateInternal or bind with the layout id. The subclass constructor
 * supplies the divider and the search bar binding positionally.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of activity_search_common_container_layout: the included search bar over the results of a search screen.
 */
public abstract class ActivitySearchCommonContainerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View dividerLineView;

  /**
   * A binding, not a view: the included layout has its own data binding, reached through this
   * field.
   */
  @NonNull
  public final LayoutSearchTitleForResultBinding searchBar;

  /**
   * Positional: the divider comes before the search bar, matching the subclass's super call.
   */
  protected ActivitySearchCommonContainerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerLineView, LayoutSearchTitleForResultBinding searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLineView = dividerLineView;
    this.searchBar = searchBar;
  }

  @NonNull
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding; with attachToRoot true the tree is also added to root.
    return ViewDataBinding.<ActivitySearchCommonContainerLayoutBinding>inflateInternal(inflater, R.layout.activity_search_common_container_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchCommonContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, and not attached.
    return ViewDataBinding.<ActivitySearchCommonContainerLayoutBinding>inflateInternal(inflater, R.layout.activity_search_common_container_layout, null, false,
        component);
  }

  public static ActivitySearchCommonContainerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchCommonContainerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the helper's result for this layout id to this type.
    return (ActivitySearchCommonContainerLayoutBinding) bind(component, view, R.layout.activity_search_common_container_layout);
  }
}
