/*
 * Base of the item_rule_list data binding, with four TextViews and a divider view as final fields.
 * A subclass resolves the views and passes them to the protected constructor. The static methods
 * give R.layout.item_rule_list and a component to ViewDataBinding, which inflates or binds and
 * returns the registered binding.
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
 * Data-binding base of item_rule_list: a push rule with its keyword, categories and stores.
 */
public abstract class ItemRuleListBinding extends ViewDataBinding {
  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView keywordText;

  @NonNull
  public final View line;

  @NonNull
  public final TextView storeText;

  /**
   * Declared with the full name android.widget.TextView, which is the same class as the other
   * TextView fields.
   */
  @NonNull
  public final android.widget.TextView tvDelete;

  /**
   * The order is alphabetical by field name: categoryText, keywordText, line, storeText, tvDelete.
   * Four arguments are TextViews, so swapping keyword and store still compiles and only shows as
   * wrong text.
   */
  protected ItemRuleListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView categoryText, TextView keywordText, View line, TextView storeText, android.widget.TextView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryText = categoryText;
    this.keywordText = keywordText;
    this.line = line;
    this.storeText = storeText;
    this.tvDelete = tvDelete;
  }

  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleListBinding>inflateInternal(inflater, R.layout.item_rule_list, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRuleListBinding>inflateInternal(inflater, R.layout.item_rule_list, null, false,
        component);
  }

  public static ItemRuleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRuleListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already exists; the inherited bind returns a ViewDataBinding, which is
    // cast here.
    return (ItemRuleListBinding) bind(component, view, R.layout.item_rule_list);
  }
}
