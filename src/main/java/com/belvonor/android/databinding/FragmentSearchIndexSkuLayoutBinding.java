/*
 * Declares the data-binding base for fragment_search_index_sku_layout, holding its one
 * RecyclerView. Every static factory routes to ViewDataBinding's inflateInternal or bind with this
 * layout id, filling in DataBindingUtil's default component when the caller gives none. The
 * deprecated overloads are those that take the component explicitly.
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
 * Data-binding base of fragment_search_index_sku_layout: the list of the single-product search index.
 */
public abstract class FragmentSearchIndexSkuLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvHistory;

  /**
   * _localFieldCount goes straight to ViewDataBinding; FragmentSearchIndexSkuLayoutBindingImpl
   * passes 0.
   */
  protected FragmentSearchIndexSkuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvHistory = rvHistory;
  }

  @NonNull
  public static FragmentSearchIndexSkuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchIndexSkuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<FragmentSearchIndexSkuLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_index_sku_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchIndexSkuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchIndexSkuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller places the root itself.
    return ViewDataBinding.<FragmentSearchIndexSkuLayoutBinding>inflateInternal(inflater, R.layout.fragment_search_index_sku_layout, null, false,
        component);
  }

  public static FragmentSearchIndexSkuLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchIndexSkuLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from fragment_search_index_sku_layout.
    return (FragmentSearchIndexSkuLayoutBinding) bind(component, view, R.layout.fragment_search_index_sku_layout);
  }
}
