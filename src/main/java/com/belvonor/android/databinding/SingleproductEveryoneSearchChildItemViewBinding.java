/*
 * Abstract data-binding base for singleproduct_everyone_search_child_item_view, exposing its
 * keyword TextView. Every inflate and bind overload resolves to the data binding library. The
 * library finds the generated implementation for this layout id and returns it as this type.
 * Overloads without a component argument pass DataBindingUtil's default component.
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
 * Data-binding base of singleproduct_everyone_search_child_item_view: one word that everyone searches (made through DataBindingViewHolder).
 */
public abstract class SingleproductEveryoneSearchChildItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView keywordText;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; it sizes the observable fields that
   * the concrete binding tracks.
   */
  protected SingleproductEveryoneSearchChildItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView keywordText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keywordText = keywordText;
  }

  @NonNull
  public static SingleproductEveryoneSearchChildItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload with the default component, so both paths inflate
    // the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductEveryoneSearchChildItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout against the given root and binds the result in one step,
    // so the returned binding already holds keywordText.
    return ViewDataBinding.<SingleproductEveryoneSearchChildItemViewBinding>inflateInternal(inflater, R.layout.singleproduct_everyone_search_child_item_view, root,
        attachToRoot, component);
  }

  @NonNull
  public static SingleproductEveryoneSearchChildItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleproductEveryoneSearchChildItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path with no root and no attaching, which gives a detached view with no parent layout
    // params.
    return ViewDataBinding.<SingleproductEveryoneSearchChildItemViewBinding>inflateInternal(inflater, R.layout.singleproduct_everyone_search_child_item_view, null, false,
        component);
  }

  public static SingleproductEveryoneSearchChildItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SingleproductEveryoneSearchChildItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks a binding by layout id; the cast holds only when view was inflated from
    // this layout.
    return (SingleproductEveryoneSearchChildItemViewBinding) bind(component, view, R.layout.singleproduct_everyone_search_child_item_view);
  }
}
