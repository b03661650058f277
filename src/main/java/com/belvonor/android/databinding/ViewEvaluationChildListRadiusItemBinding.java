/*
 * Holds the title row, title text and nested RecyclerView of the titled evaluation child list
 * item, with static inflate and bind entry points. All inflate overloads reach
 * ViewDataBinding.inflateInternal with view_evaluation_child_list_radius_item. The bind overloads
 * reach ViewDataBinding.bind with that id. The casts assume the class chosen for the id extends
 * this one. Overloads without a component use DataBindingUtil.getDefaultComponent(), and nothing
 * here fills the list or the title.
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
 * Data-binding base of view_evaluation_child_list_radius_item: a titled nested list of the evaluation channel.
 */
public abstract class ViewEvaluationChildListRadiusItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llChildListTitle;

  @NonNull
  public final RecyclerView rvChildList;

  @NonNull
  public final TextView tvChildListTitle;

  /**
   * Parameter order differs from slot order. rvChildList is second here but comes from slot 3, and
   * tvChildListTitle is third but comes from slot 2. Each has a distinct type, so a swap would not
   * compile.
   */
  protected ViewEvaluationChildListRadiusItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llChildListTitle, RecyclerView rvChildList, TextView tvChildListTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llChildListTitle = llChildListTitle;
    this.rvChildList = rvChildList;
    this.tvChildListTitle = tvChildListTitle;
  }

  /**
   * attachToRoot true adds the item to root. False only uses root for layout parameters.
   */
  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationChildListRadiusItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_radius_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attach, using the given component.
   */
  @Deprecated
  @NonNull
  public static ViewEvaluationChildListRadiusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationChildListRadiusItemBinding>inflateInternal(inflater, R.layout.view_evaluation_child_list_radius_item, null, false,
        component);
  }

  public static ViewEvaluationChildListRadiusItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be this layout's root for the id to resolve to a subclass of this type.
   */
  @Deprecated
  public static ViewEvaluationChildListRadiusItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationChildListRadiusItemBinding) bind(component, view, R.layout.view_evaluation_child_list_radius_item);
  }
}
