/*
 * Declares the data-binding base for fragment_rank_ugc_home, holding its category RecyclerView and
 * ViewPager2, while FragmentRankUgcHomeBindingImpl supplies the binding steps. Every static
 * factory funnels into ViewDataBinding's inflateInternal or bind with this layout id, using
 * DataBindingUtil's default component when none is given. The deprecated overloads are the ones
 * that take the component explicitly.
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
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

/**
 * Data-binding base of fragment_rank_ugc_home: the category strip over the pager of the post rankings.
 */
public abstract class FragmentRankUgcHomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final ViewPager2 vpCategory;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the Impl passes 0.
   */
  protected FragmentRankUgcHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvCategory, ViewPager2 vpCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCategory = rvCategory;
    this.vpCategory = vpCategory;
  }

  @NonNull
  public static FragmentRankUgcHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRankUgcHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<FragmentRankUgcHomeBinding>inflateInternal(inflater, R.layout.fragment_rank_ugc_home, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentRankUgcHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRankUgcHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRankUgcHomeBinding>inflateInternal(inflater, R.layout.fragment_rank_ugc_home, null, false,
        component);
  }

  public static FragmentRankUgcHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRankUgcHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from fragment_rank_ugc_home.
    return (FragmentRankUgcHomeBinding) bind(component, view, R.layout.fragment_rank_ugc_home);
  }
}
