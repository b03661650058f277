/*
 * Describes fragment_search_single_pro: the app bar, the correction list, the tv_everyone_fight
 * text, the empty-state block, the refreshable result list, the loading bar and the included sort
 * bar, each held in a public final field. Static inflate and bind entry points create the binding.
 * Those without a component use DataBindingUtil's default and delegate to the overloads that take
 * one.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data-binding base of fragment_search_single_pro: the single-product results with the sort bar, the corrections row, the empty state and the loading bar.
 */
public abstract class FragmentSearchSingleProBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvErrorCorrection;

  /**
   * Not a view but the binding of the included sort layout, whose views are reached through its
   * own fields.
   */
  @NonNull
  public final LayoutSearchFilterSortBinding sortBar;

  @NonNull
  public final TextView tvEveryoneFight;

  /**
   * Parameters run alphabetically by field name, and the subclass has to supply each view in this
   * order.
   */
  protected FragmentSearchSingleProBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, LinearLayout llNoData, CustomLoadingBar loadingBar, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, RecyclerView rvErrorCorrection, LayoutSearchFilterSortBinding sortBar, TextView tvEveryoneFight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.llNoData = llNoData;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rvErrorCorrection = rvErrorCorrection;
    this.sortBar = sortBar;
    this.tvEveryoneFight = tvEveryoneFight;
  }

  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching it when attachToRoot is true, and returns the
    // binding the library builds for it.
    return ViewDataBinding.<FragmentSearchSingleProBinding>inflateInternal(inflater, R.layout.fragment_search_single_pro, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchSingleProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_ attributes are not turned into layout params.
    return ViewDataBinding.<FragmentSearchSingleProBinding>inflateInternal(inflater, R.layout.fragment_search_single_pro, null, false,
        component);
  }

  public static FragmentSearchSingleProBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchSingleProBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout; the cast holds because the library picks the
    // binding class by the layout id.
    return (FragmentSearchSingleProBinding) bind(component, view, R.layout.fragment_search_single_pro);
  }
}
