/*
 * Exposes the nested RecyclerView rvChildList of the evaluation child list item, with static entry
 * points to inflate or bind that layout. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with view_evaluation_child_list_normal_item. The bind overloads
 * reach ViewDataBinding.bind with the same id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Nothing here sets an adapter or layout manager on the
 * list, so the caller must do that after getting the binding.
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

import au.com.belvonor.android.R;

/**
 * Data-binding base of view_evaluation_child_list_normal_item: a nested list of the evaluation channel.
 */
public abstract class ViewEvaluationChildListNormalItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvChildList;

  /**
   * rvChildList is assigned once, from slot 1 of the subclass's mapping.
   */
  protected ViewEvaluationChildListNormalItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvChildList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvChildList = rvChildList;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters. With true, the item is also
   * added to it.
   */
  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationChildListNormalItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_normal_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent or attach, using the given component.
   */
  @Deprecated
  @NonNull
  public static ViewEvaluationChildListNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationChildListNormalItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_normal_item, null, false,
        component);
  }

  public static ViewEvaluationChildListNormalItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when view is this layout's root, so the id resolves to a subclass of this
   * type.
   */
  @Deprecated
  public static ViewEvaluationChildListNormalItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationChildListNormalItemBinding) bind(component, view, R.layout.view_evaluation_child_list_normal_item);
  }
}
