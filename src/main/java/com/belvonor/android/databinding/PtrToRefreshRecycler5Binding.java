/*
 * Abstract data-binding base for ptr_to_refresh_recycler5 that stores its loading bar and the
 * binding of its included smart_refresh_layout; PtrToRefreshRecycler5BindingImpl in this package
 * extends it. Inflate overloads end in ViewDataBinding.inflateInternal with this layout's id, and
 * bind overloads end in ViewDataBinding.bind with it. Those without a component argument use
 * DataBindingUtil's default one.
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

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * Data-binding base of ptr_to_refresh_recycler5: the pull-to-refresh list (the included smart_refresh_layout) with the loading bar over it.
 */
public abstract class PtrToRefreshRecycler5Binding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  /**
   * PtrToRefreshRecycler5BindingImpl passes 1 as the local field count, and the loading bar and
   * include from its mapped slots 2 and 1.
   */
  protected PtrToRefreshRecycler5Binding(Object _bindingComponent, View _root, int _localFieldCount, CustomLoadingBar customLoadingBar, SmartRefreshLayoutBinding refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PtrToRefreshRecycler5Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler5, root,
        attachToRoot, component);
  }

  @NonNull
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, through the deprecated overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PtrToRefreshRecycler5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent with attach false: the root comes back detached and without container layout
    // params.
    return ViewDataBinding.<PtrToRefreshRecycler5Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler5, null, false,
        component);
  }

  public static PtrToRefreshRecycler5Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PtrToRefreshRecycler5Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the view was inflated from another layout.
    return (PtrToRefreshRecycler5Binding) bind(component, view, R.layout.ptr_to_refresh_recycler5);
  }
}
