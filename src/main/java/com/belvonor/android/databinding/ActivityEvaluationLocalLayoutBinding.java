/*
 * Declares the typed fields and the inflate and bind entry points for the local evaluation screen;
 * ActivityEvaluationLocalLayoutBindingImpl supplies the binding logic. The fields are four
 * CenterTabViewLayout tabs, a FrameLayout holding three included filter bindings, the sort panel
 * with its own RecyclerView, and the refreshable list. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_evaluation_local_layout, and the bind
 * overloads go through ViewDataBinding.bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.widget.CenterTabViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data-binding base of activity_evaluation_local_layout: the city, category, store and sort tabs, the filter panels they open (included bindings) and the store list.
 */
public abstract class ActivityEvaluationLocalLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CenterTabViewLayout ctvlCategoryLayout;

  @NonNull
  public final CenterTabViewLayout ctvlCityLayout;

  @NonNull
  public final CenterTabViewLayout ctvlSortLayout;

  @NonNull
  public final CenterTabViewLayout ctvlStoreLayout;

  /**
   * Holds the three included filter layouts; the Impl reaches it through a tag rather than an id.
   */
  @NonNull
  public final FrameLayout flFilterLayout;

  /**
   * This field and the next two are nested bindings, not views; each filter's widgets are reached
   * through its own fields.
   */
  @NonNull
  public final ViewEvaluationLocalCategoryFilterLayoutBinding llFilterCategoryViewBinding;

  @NonNull
  public final ViewEvaluationLocalCityFilterLayoutBinding llFilterCityViewBinding;

  @NonNull
  public final ViewEvaluationLocalStoreFilterLayoutBinding llFilterStoreViewBinding;

  /**
   * Distinct from sortFilterRecyclerView; the two are bound from the separate ids recycler_view
   * and sort_filter_recycler_view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlFilterSortLayout;

  @NonNull
  public final RecyclerView sortFilterRecyclerView;

  /**
   * Parameters run in alphabetical order of field name, so the Impl must map each bindings slot to
   * its place here. _localFieldCount goes to ViewDataBinding to size its observed-field table.
   */
  protected ActivityEvaluationLocalLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CenterTabViewLayout ctvlCategoryLayout, CenterTabViewLayout ctvlCityLayout, CenterTabViewLayout ctvlSortLayout, CenterTabViewLayout ctvlStoreLayout, FrameLayout flFilterLayout, ViewEvaluationLocalCategoryFilterLayoutBinding llFilterCategoryViewBinding, ViewEvaluationLocalCityFilterLayoutBinding llFilterCityViewBinding, ViewEvaluationLocalStoreFilterLayoutBinding llFilterStoreViewBinding, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, RelativeLayout rlFilterSortLayout, RecyclerView sortFilterRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctvlCategoryLayout = ctvlCategoryLayout;
    this.ctvlCityLayout = ctvlCityLayout;
    this.ctvlSortLayout = ctvlSortLayout;
    this.ctvlStoreLayout = ctvlStoreLayout;
    this.flFilterLayout = flFilterLayout;
    this.llFilterCategoryViewBinding = llFilterCategoryViewBinding;
    this.llFilterCityViewBinding = llFilterCityViewBinding;
    this.llFilterStoreViewBinding = llFilterStoreViewBinding;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rlFilterSortLayout = rlFilterSortLayout;
    this.sortFilterRecyclerView = sortFilterRecyclerView;
  }

  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; the three included layouts are
    // inflated as part of the same tree.
    return ViewDataBinding.<ActivityEvaluationLocalLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_local_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and no attach return a detached tree for the caller to place.
    return ViewDataBinding.<ActivityEvaluationLocalLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_local_layout, null, false,
        component);
  }

  public static ActivityEvaluationLocalLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationLocalLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the data-binding mapper can pick the concrete class for view.
    return (ActivityEvaluationLocalLayoutBinding) bind(component, view, R.layout.activity_evaluation_local_layout);
  }
}
