/*
 * Exposes the views of the view_evaluation_local_category_filter_layout panel: a LinearLayout
 * holding a RecyclerView of choices, plus reset and confirm text views. Instances come from
 * inflating the layout or from binding to a view already inflated from it. Overloads without a
 * component forward with DataBindingUtil's default component, so every creation path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id.
 * ViewEvaluationLocalCategoryFilterLayoutBindingImpl locates the views and passes them to the
 * protected constructor, whose parameters follow the alphabetical order of the field names.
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
 * Data-binding base of view_evaluation_local_category_filter_layout: a filter panel of the local evaluation with its choices and the reset and confirm buttons.
 */
public abstract class ViewEvaluationLocalCategoryFilterLayoutBinding extends ViewDataBinding {
  /**
   * Nothing here sets an adapter or layout manager, and a RecyclerView shows no items until it has
   * both.
   */
  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final LinearLayout llFilterCategory;

  @NonNull
  public final TextView tvConfirmCategory;

  @NonNull
  public final TextView tvResetCategory;

  /**
   * The local field count goes to ViewDataBinding. The subclass passes zero because it observes
   * nothing.
   */
  protected ViewEvaluationLocalCategoryFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView categoryRecyclerView, LinearLayout llFilterCategory, TextView tvConfirmCategory, TextView tvResetCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryRecyclerView = categoryRecyclerView;
    this.llFilterCategory = llFilterCategory;
    this.tvConfirmCategory = tvConfirmCategory;
    this.tvResetCategory = tvResetCategory;
  }

  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params. With true, the inflated
    // root is also added to the parent.
    return ViewDataBinding.<ViewEvaluationLocalCategoryFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_category_filter_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalCategoryFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is not in any container until the caller
    // adds it.
    return ViewDataBinding.<ViewEvaluationLocalCategoryFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_category_filter_layout, null, false,
        component);
  }

  public static ViewEvaluationLocalCategoryFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalCategoryFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of this layout.
    return (ViewEvaluationLocalCategoryFilterLayoutBinding) bind(component, view, R.layout.view_evaluation_local_category_filter_layout);
  }
}
