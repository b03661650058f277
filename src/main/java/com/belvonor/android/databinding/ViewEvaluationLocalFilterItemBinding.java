/*
 * Exposes the one text view of view_evaluation_local_filter_item, a single row of the local
 * filter. Instances come from inflating that layout or from binding to a view already inflated
 * from it. Overloads without a component forward with DataBindingUtil's default component, and
 * every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's
 * id. ViewEvaluationLocalFilterItemBindingImpl finds the text view and passes it to the protected
 * constructor.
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
 * Data-binding base of view_evaluation_local_filter_item: one row of the local filter.
 */
public abstract class ViewEvaluationLocalFilterItemBinding extends ViewDataBinding {
  /**
   * The only named view in this layout. No value is bound to it here, so callers set its text.
   */
  @NonNull
  public final TextView nameText;

  /**
   * The local field count goes to ViewDataBinding. ViewEvaluationLocalFilterItemBindingImpl passes
   * zero.
   */
  protected ViewEvaluationLocalFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
  }

  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent provides layout params and, only when attachToRoot is true, also receives the
    // inflated root.
    return ViewDataBinding.<ViewEvaluationLocalFilterItemBinding>inflateInternal(inflater, R.layout.view_evaluation_local_filter_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationLocalFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root must be placed by the
    // caller.
    return ViewDataBinding.<ViewEvaluationLocalFilterItemBinding>inflateInternal(inflater, R.layout.view_evaluation_local_filter_item, null, false,
        component);
  }

  public static ViewEvaluationLocalFilterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationLocalFilterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of view_evaluation_local_filter_item.
    return (ViewEvaluationLocalFilterItemBinding) bind(component, view, R.layout.view_evaluation_local_filter_item);
  }
}
