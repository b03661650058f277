/*
 * Holds the single nameText view of the simple text row and offers static inflate and bind entry
 * points for that layout. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * view_common_simple_text_item. Both bind overloads pass the same id to ViewDataBinding.bind. The
 * casts hold only if the class the library picks for that id extends this one. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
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
 * Data-binding base of view_common_simple_text_item: one text row.
 */
public abstract class ViewCommonSimpleTextItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  /**
   * nameText is assigned once here and stays fixed for the binding's lifetime.
   */
  protected ViewCommonSimpleTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
  }

  /**
   * With attachToRoot false, root only lends layout parameters to the row and does not receive it
   * as a child.
   */
  @NonNull
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCommonSimpleTextItemBinding>inflateInternal(inflater, R.layout.view_common_simple_text_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and no attach. The row gets no layout parameters from a parent until it is
   * added to one.
   */
  @Deprecated
  @NonNull
  public static ViewCommonSimpleTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCommonSimpleTextItemBinding>inflateInternal(inflater, R.layout.view_common_simple_text_item, null, false,
        component);
  }

  public static ViewCommonSimpleTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of this layout, since the cast depends on the id resolving to a
   * subclass of this type.
   */
  @Deprecated
  public static ViewCommonSimpleTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewCommonSimpleTextItemBinding) bind(component, view, R.layout.view_common_simple_text_item);
  }
}
