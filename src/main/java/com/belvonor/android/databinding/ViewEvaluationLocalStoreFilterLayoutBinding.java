/*
 * Exposes the views of the view_evaluation_local_store_filter_layout panel. Stores sit in a
 * Flexbox FlexboxLayout that wraps its children into rows, inside a ScrollView, under a
 * LinearLayout with reset and confirm text views. Instances come from inflating the layout or from
 * binding to a view already inflated from it. Overloads without a component forward with
 * DataBindingUtil's default component, so every path ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id. ViewEvaluationLocalStoreFilterLayoutBindingImpl
 * finds the five views and passes them in the alphabetical order of the field names.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Data-binding base of view_evaluation_local_store_filter_layout: the store filter panel of the local evaluation, its scrolling flow of stores and the reset and confirm buttons.
 */
public abstract class ViewEvaluationLocalStoreFilterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llFilterStore;

  /**
   * Nothing here adds children, so the container stays empty until callers add store views to it.
   */
  @NonNull
  public final FlexboxLayout storeFlexContainer;

  /**
   * Scrolls the flex container when its rows exceed the panel's height.
   */
  @NonNull
  public final ScrollView storeFlexScroll;

  @NonNull
  public final TextView tvConfirmStore;

  @NonNull
  public final TextView tvResetStore;

  /**
   * The local field count goes to ViewDataBinding. The subclass passes zero because it observes
   * nothing.
   */
  protected ViewEvaluationLocalStoreFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llFilterStore, FlexboxLayout storeFlexContainer, ScrollView storeFlexScroll, TextView tvConfirmStore, TextView tvResetStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFilterStore = llFilterStore;
    this.storeFlexContainer = storeFlexContainer;
    this.storeFlexScroll = storeFlexScroll;
    this.tvConfirmStore = tvConfirmStore;
    this.tvResetStore = tvResetStore;
  }

  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root joins the parent. With false, the parent only
    // provides layout params.
    return ViewDataBinding.<ViewEvaluationLocalStoreFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_store_filter_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalStoreFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<ViewEvaluationLocalStoreFilterLayoutBinding>inflateInternal(inflater, R.layout.view_evaluation_local_store_filter_layout, null, false,
        component);
  }

  public static ViewEvaluationLocalStoreFilterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalStoreFilterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of this layout.
    return (ViewEvaluationLocalStoreFilterLayoutBinding) bind(component, view, R.layout.view_evaluation_local_store_filter_layout);
  }
}
