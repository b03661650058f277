/*
 * Declares the data-binding type for layout_rule_list_no_data and the static ways to create one.
 * The inflate and bind overloads without a component argument fill in DataBindingUtil's default
 * component. They then forward to the component-taking overloads, which call ViewDataBinding's
 * inflateInternal or bind with this layout's id and cast the returned binding to this type.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of layout_rule_list_no_data: the empty state of the push rules; its callers use the root only.
 */
public abstract class LayoutRuleListNoDataBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the binding tracks, passed straight
   * through to ViewDataBinding.
   */
  protected LayoutRuleListNoDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutRuleListNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRuleListNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRuleListNoDataBinding>inflateInternal(inflater, R.layout.layout_rule_list_no_data, root,
        attachToRoot, component);
  }

  @NonNull
  public static LayoutRuleListNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRuleListNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the root's layout attributes have no container to build
    // parameters from, so they are dropped.
    return ViewDataBinding.<LayoutRuleListNoDataBinding>inflateInternal(inflater, R.layout.layout_rule_list_no_data, null, false,
        component);
  }

  public static LayoutRuleListNoDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRuleListNoDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding built for this layout id is a subclass of this type;
    // otherwise it throws ClassCastException.
    return (LayoutRuleListNoDataBinding) bind(component, view, R.layout.layout_rule_list_no_data);
  }
}
