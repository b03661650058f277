/*
 * Holds the empty-state views of view_loading_empty_ui (the picture, its inner container and two
 * prompt texts) and creates bindings for them. The inflate overloads build a new view tree from
 * the layout, and the bind overloads attach to a tree that is already inflated. The shorter
 * overloads fill in the default binding component, and all of them end in ViewDataBinding with the
 * same layout resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of view_loading_empty_ui: the empty state with its picture and two prompt lines.
 */
public abstract class ViewLoadingEmptyUiBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEmpty;

  /**
   * An inner container, separate from the binding's root view.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvPromptLabelOne;

  @NonNull
  public final TextView tvPromptLabelTwo;

  /**
   * The concrete binding passes 0 local fields, since the layout observes no data.
   */
  protected ViewLoadingEmptyUiBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivEmpty, LinearLayout llRoot, TextView tvPromptLabelOne, TextView tvPromptLabelTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmpty = ivEmpty;
    this.llRoot = llRoot;
    this.tvPromptLabelOne = tvPromptLabelOne;
    this.tvPromptLabelTwo = tvPromptLabelTwo;
  }

  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingEmptyUiBinding>inflateInternal(inflater, R.layout.view_loading_empty_ui, root,
        attachToRoot, component);
  }

  /**
   * Returns a detached view tree, with no parent and no layout parameters from a container.
   */
  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingEmptyUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingEmptyUiBinding>inflateInternal(inflater, R.layout.view_loading_empty_ui, null, false,
        component);
  }

  /**
   * The view must be the root of an inflated view_loading_empty_ui.
   */
  public static ViewLoadingEmptyUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadingEmptyUiBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLoadingEmptyUiBinding) bind(component, view, R.layout.view_loading_empty_ui);
  }
}
