/*
 * Exposes the one text view of view_evaluation_local_filter_flex_item, a single choice of the
 * local filter. Instances come from inflating that layout or from binding to a view already
 * inflated from it. Every overload without a component forwards with DataBindingUtil's default
 * component, so all paths end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this
 * layout's id. ViewEvaluationLocalFilterFlexItemBindingImpl finds the text view and passes it to
 * the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of view_evaluation_local_filter_flex_item: one choice of the local filter.
 */
public abstract class ViewEvaluationLocalFilterFlexItemBinding extends ViewDataBinding {
  /**
   * The only named view in the layout. Callers set its text, because this class binds no value to
   * it.
   */
  @NonNull
  public final TextView tvName;

  /**
   * The local field count goes to ViewDataBinding. The subclass passes zero because it observes
   * nothing.
   */
  protected ViewEvaluationLocalFilterFlexItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ViewEvaluationLocalFilterFlexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalFilterFlexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated root is added to the parent. Otherwise the parent only
    // provides layout params.
    return ViewDataBinding.<ViewEvaluationLocalFilterFlexItemBinding>inflateInternal(inflater, R.layout.view_evaluation_local_filter_flex_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalFilterFlexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalFilterFlexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<ViewEvaluationLocalFilterFlexItemBinding>inflateInternal(inflater, R.layout.view_evaluation_local_filter_flex_item, null, false,
        component);
  }

  public static ViewEvaluationLocalFilterFlexItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalFilterFlexItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of this layout.
    return (ViewEvaluationLocalFilterFlexItemBinding) bind(component, view, R.layout.view_evaluation_local_filter_flex_item);
  }
}
