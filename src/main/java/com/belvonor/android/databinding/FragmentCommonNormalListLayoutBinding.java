/*
 * Gives typed access to the RecyclerView and SmartRefreshLayout of
 * fragment_common_normal_list_layout. The static helpers hand that layout id to ViewDataBinding,
 * which builds the matching subclass. The component-less overloads forward DataBindingUtil's
 * default component to the deprecated ones.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data-binding base of fragment_common_normal_list_layout: the list (id rvList) inside the refresh layout that is its root, in the order its Impl passes them.
 */
public abstract class FragmentCommonNormalListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * recyclerView comes before refreshLayout. The two types differ, so a wrong order fails to
   * compile rather than swapping views.
   */
  protected FragmentCommonNormalListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * When attachToRoot is true and root is non-null, the inflated view is added to root.
   */
  @NonNull
  public static FragmentCommonNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommonNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommonNormalListLayoutBinding>inflateInternal(inflater, R.layout.fragment_common_normal_list_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommonNormalListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCommonNormalListLayoutBinding>inflateInternal(inflater, R.layout.fragment_common_normal_list_layout, null, false,
        component);
  }

  /**
   * Builds the binding through the default component, keyed by this layout's id. The view is
   * expected to have been inflated from fragment_common_normal_list_layout.
   */
  public static FragmentCommonNormalListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommonNormalListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCommonNormalListLayoutBinding) bind(component, view, R.layout.fragment_common_normal_list_layout);
  }
}
