/*
 * Exposes the store-logo image of view_evaluation_store_child_item and builds bindings for it,
 * either by inflating the layout or by binding an already inflated root view. Every inflate and
 * bind overload ends in ViewDataBinding with the same layout resource, and the shorter ones pass
 * the default binding component. The concrete subclass decides how the views are wired.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of view_evaluation_store_child_item: a store logo.
 */
public abstract class ViewEvaluationStoreChildItemBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the layout's logo view and final afterwards, so callers set
   * the image on this field directly.
   */
  @NonNull
  public final ImageView ivStoreLogo;

  /**
   * _localFieldCount is the number of observable fields the concrete binding tracks; the subclass
   * passes 0 because the layout observes none.
   */
  protected ViewEvaluationStoreChildItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivStoreLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStoreLogo = ivStoreLogo;
  }

  /**
   * root only supplies layout parameters unless attachToRoot is true, in which case the new view
   * is also added to root.
   */
  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationStoreChildItemBinding>inflateInternal(inflater, R.layout.view_evaluation_store_child_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationStoreChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationStoreChildItemBinding>inflateInternal(inflater, R.layout.view_evaluation_store_child_item, null, false,
        component);
  }

  /**
   * The view must be the root of an inflated view_evaluation_store_child_item, and the default
   * component is used.
   */
  public static ViewEvaluationStoreChildItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationStoreChildItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationStoreChildItemBinding) bind(component, view, R.layout.view_evaluation_store_child_item);
  }
}
