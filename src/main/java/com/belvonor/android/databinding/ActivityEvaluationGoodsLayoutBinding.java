/*
 * Declares the typed fields and the inflate and bind entry points for the evaluation goods screen;
 * ActivityEvaluationGoodsLayoutBindingImpl supplies the binding logic. Every inflate overload ends
 * in ViewDataBinding.inflateInternal with R.layout.activity_evaluation_goods_layout. The bind
 * overloads go through ViewDataBinding.bind, so the data-binding mapper picks the concrete class.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data-binding base of activity_evaluation_goods_layout: the goods list with its refresh layout, the filter button and the drawer holding the included goods filter.
 */
public abstract class ActivityEvaluationGoodsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding for the included filter layout, not a view; the filter's widgets are reached
   * through its own fields.
   */
  @NonNull
  public final ViewLayoutEvaluationFilterGoodsBinding filterLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvFilter;

  /** Hot (rbSortHot) or latest (rbSortLatest) first. */
  @NonNull
  public final RadioGroup sortRadioGroup;

  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed local fields
   * from it; the Impl passes 1.
   */
  protected ActivityEvaluationGoodsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, ViewLayoutEvaluationFilterGoodsBinding filterLayout, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView tvFilter, RadioGroup sortRadioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.filterLayout = filterLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvFilter = tvFilter;
    this.sortRadioGroup = sortRadioGroup;
  }

  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; with a null root it stays
    // detached for the caller to place.
    return ViewDataBinding.<ActivityEvaluationGoodsLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_goods_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and no attach return a detached tree whose root layout params are not resolved.
    return ViewDataBinding.<ActivityEvaluationGoodsLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_goods_layout, null, false,
        component);
  }

  public static ActivityEvaluationGoodsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationGoodsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the mapper can choose the concrete binding class for view before the
    // cast.
    return (ActivityEvaluationGoodsLayoutBinding) bind(component, view, R.layout.activity_evaluation_goods_layout);
  }
}
