/*
 * Declares typed fields for activity_rule_detail and the static entry points that produce its
 * binding. Three views come in through the protected constructor from the subclass's bindings
 * array. ruleItem is found inside the constructor by id on the root and wrapped with
 * ItemRuleDetailBinding.bind. Overloads that use the default component forward to deprecated ones,
 * which call ViewDataBinding.inflateInternal or bind with the layout id.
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
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * Data-binding base of activity_rule_detail: the hint and the list of a push rule, with the loading bar.
 */
public abstract class ActivityRuleDetailBinding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a constructor parameter; filled from the root view after the other three fields.
   */
  @NonNull
  public final ItemRuleDetailBinding ruleItem;

  /**
   * _root must be the layout's root, since ruleItem is located from it.
   */
  protected ActivityRuleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomLoadingBar customLoadingBar, TextView hintText, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.hintText = hintText;
    this.recyclerView = recyclerView;
    // findViewById searches the whole tree under the root, the root included, and takes the first
    // view with rule_item.
    this.ruleItem = ItemRuleDetailBinding.bind(_root.findViewById(R.id.rule_item));
  }

  @NonNull
  public static ActivityRuleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRuleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding; with attachToRoot true the inflated tree is also added to root.
    return ViewDataBinding.<ActivityRuleDetailBinding>inflateInternal(inflater, R.layout.activity_rule_detail, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivityRuleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRuleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent.
    return ViewDataBinding.<ActivityRuleDetailBinding>inflateInternal(inflater, R.layout.activity_rule_detail, null, false,
        component);
  }

  public static ActivityRuleDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRuleDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the helper's result for this layout id to this type.
    return (ActivityRuleDetailBinding) bind(component, view, R.layout.activity_rule_detail);
  }
}
