/*
 * Abstract data-binding base for the rule suggestion row, holding the TextView and the plain View
 * that the layout exposes. Every inflate and bind overload funnels into ViewDataBinding's
 * inflateInternal or bind with a binding component. When none is given, DataBindingUtil's default
 * component is used, and the library then builds the concrete subclass for the layout.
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
 * Data-binding base of item_rule_suggest: a suggested keyword.
 */
public abstract class ItemRuleSuggestBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final android.view.View line;

  /**
   * The local field count goes straight to ViewDataBinding, which sizes its observable-field
   * listeners from it.
   */
  protected ItemRuleSuggestBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, android.view.View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.line = line;
  }

  @NonNull
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; root alone is still used
    // for layout params.
    return ViewDataBinding.<ItemRuleSuggestBinding>inflateInternal(inflater, R.layout.item_rule_suggest, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRuleSuggestBinding>inflateInternal(inflater, R.layout.item_rule_suggest, null, false,
        component);
  }

  public static ItemRuleSuggestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRuleSuggestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of item_rule_suggest, which the library checks
    // against the view's layout tag.
    return (ItemRuleSuggestBinding) bind(component, view, R.layout.item_rule_suggest);
  }
}
