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
 * Data-binding base of activity_search_multi_v2_layout: the search screen with its included filter of all results.
 */
public abstract class ActivitySearchMultiV2LayoutBinding extends ViewDataBinding {
  @NonNull
  public final LayoutSearchFilterAllBinding layoutSearchFilterAll;

  protected ActivitySearchMultiV2LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutSearchFilterAllBinding layoutSearchFilterAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutSearchFilterAll = layoutSearchFilterAll;
  }

  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchMultiV2LayoutBinding>inflateInternal(inflater, R.layout.activity_search_multi_v2_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchMultiV2LayoutBinding>inflateInternal(inflater, R.layout.activity_search_multi_v2_layout, null, false,
        component);
  }

  public static ActivitySearchMultiV2LayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchMultiV2LayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySearchMultiV2LayoutBinding) bind(component, view, R.layout.activity_search_multi_v2_layout);
  }
}
