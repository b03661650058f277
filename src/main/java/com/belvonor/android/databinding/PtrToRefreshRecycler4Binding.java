/*
 * Abstract data-binding base for ptr_to_refresh_recycler4 that stores its loading bar and the
 * binding of its included smart_refresh_layout, with static inflate and bind helpers. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout's id, and each bind overload
 * ends in ViewDataBinding.bind with it. Overloads without a component pass DataBindingUtil's
 * default component.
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
 * Data-binding base of ptr_to_refresh_recycler4: the loading bar and the included smart_refresh_layout, in the order its Impl passes them.
 */
public abstract class PtrToRefreshRecycler4Binding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final SmartRefreshLayoutBinding smartRefresh;

  /**
   * The include is held as a SmartRefreshLayoutBinding, so its inner views are reached through
   * smartRefresh.
   */
  protected PtrToRefreshRecycler4Binding(Object _bindingComponent, View _root, int _localFieldCount, CustomLoadingBar loadingBar, SmartRefreshLayoutBinding smartRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingBar = loadingBar;
    this.smartRefresh = smartRefresh;
  }

  @NonNull
  public static PtrToRefreshRecycler4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PtrToRefreshRecycler4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PtrToRefreshRecycler4Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler4, root,
        attachToRoot, component);
  }

  @NonNull
  public static PtrToRefreshRecycler4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, through the deprecated overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PtrToRefreshRecycler4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means no layout params from a container; the returned root is not attached.
    return ViewDataBinding.<PtrToRefreshRecycler4Binding>inflateInternal(inflater, R.layout.ptr_to_refresh_recycler4, null, false,
        component);
  }

  public static PtrToRefreshRecycler4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PtrToRefreshRecycler4Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class; the cast fails if the view came from another
    // layout.
    return (PtrToRefreshRecycler4Binding) bind(component, view, R.layout.ptr_to_refresh_recycler4);
  }
}
