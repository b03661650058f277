/*
 * Exposes the views of the view_evaluation_local_city_filter_layout panel: a LinearLayout holding
 * a RecyclerView of choices, plus reset and confirm text views. Instances come either from
 * inflating the layout or from binding to an existing view inflated from it. Overloads without a
 * component forward with DataBindingUtil's default component, and every path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id.
 * ViewEvaluationLocalCityFilterLayoutBindingImpl finds the views and hands them to the protected
 * constructor in the alphabetical order of the field names.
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

/**
 * Data-binding base of view_evaluation_local_city_filter_layout: a filter panel of the local evaluation with its choices and the reset and confirm buttons.
 */
public abstract class ViewEvaluationLocalCityFilterLayoutBinding extends ViewDataBinding {
  /**
   * This class sets no adapter or layout manager, and a RecyclerView displays no items without
   * both.
   */
  @NonNull
  public final RecyclerView cityRecyclerView;

  @NonNull
  public final LinearLayout llFilterCity;

  @NonNull
  public final TextView tvConfirmCity;

  @NonNull
  public final TextView tvResetCity;

  /**
   * The local field count goes to ViewDataBinding. ViewEvaluationLocalCityFilterLayoutBindingImpl
   * passes zero because it observes no fields.
   */
  protected ViewEvaluationLocalCityFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView cityRecyclerView, LinearLayout llFilterCity, TextView tvConfirmCity, TextView tvResetCity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityRecyclerView = cityRecyclerView;
    this.llFilterCity = llFilterCity;
    this.tvConfirmCity = tvConfirmCity;
    this.tvResetCity = tvResetCity;
  }

  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to the parent. With false, the parent
    // only provides layout params.
    return ViewDataBinding.<ViewEvaluationLocalCityFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_city_filter_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCityFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root.
    return ViewDataBinding.<ViewEvaluationLocalCityFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_city_filter_layout, null, false,
        component);
  }

  public static ViewEvaluationLocalCityFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalCityFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of view_evaluation_local_city_filter_layout.
    return (ViewEvaluationLocalCityFilterLayoutBinding) bind(component, view, R.layout.view_evaluation_local_city_filter_layout);
  }
}
