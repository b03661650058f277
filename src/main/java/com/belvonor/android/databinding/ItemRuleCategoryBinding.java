/*
 * Base of the item_rule_category data binding, holding an ImageView, a LinearLayout and a TextView
 * as final fields. A subclass such as ItemRuleCategoryBindingImpl resolves the views and passes
 * them to the protected constructor. The static methods hand this layout id and a component to
 * ViewDataBinding for inflation and binding.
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
 * Data-binding base of item_rule_category: a push-rule category with its name, check mark and hot badge.
 */
public abstract class ItemRuleCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final LinearLayout llHot;

  @NonNull
  public final TextView nameText;

  /**
   * The parameter order is checkIcon, llHot, nameText, and each has a different type, so swapping
   * two arguments would not compile.
   */
  protected ItemRuleCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView checkIcon, LinearLayout llHot, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIcon = checkIcon;
    this.llHot = llHot;
    this.nameText = nameText;
  }

  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRuleCategoryBinding>inflateInternal(inflater, R.layout.item_rule_category, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRuleCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller adds the view, and the root's layout_ attributes wait
    // until then.
    return ViewDataBinding.<ItemRuleCategoryBinding>inflateInternal(inflater, R.layout.item_rule_category, null, false,
        component);
  }

  public static ItemRuleCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRuleCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of creating one.
    return (ItemRuleCategoryBinding) bind(component, view, R.layout.item_rule_category);
  }
}
