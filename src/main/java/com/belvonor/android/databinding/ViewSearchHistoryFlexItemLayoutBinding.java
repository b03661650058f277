/*
 * Abstract data-binding class for the search-history word layout, exposing its one TextView as
 * historyWord. Every inflate and bind overload ends in ViewDataBinding's inflateInternal or bind
 * with R.layout.view_search_history_flex_item_layout. Those go through the registered mapper,
 * which builds the concrete subclass. The overloads without a component argument pass
 * DataBindingUtil's default component.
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
 * Data-binding base of view_search_history_flex_item_layout: a search-history word.
 */
public abstract class ViewSearchHistoryFlexItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView historyWord;

  protected ViewSearchHistoryFlexItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView historyWord) {
    super(_bindingComponent, _root, _localFieldCount);
    // Filled in by the concrete subclass from the views it mapped, so the field is set once and
    // never reassigned.
    this.historyWord = historyWord;
  }

  @NonNull
  public static ViewSearchHistoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root; root still supplies
    // layout params when it is not null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSearchHistoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSearchHistoryFlexItemLayoutBinding>inflateInternal(inflater, R.layout.view_search_history_flex_item_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewSearchHistoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no container layout params and stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSearchHistoryFlexItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null parent and attachToRoot false.
    return ViewDataBinding.<ViewSearchHistoryFlexItemLayoutBinding>inflateInternal(inflater, R.layout.view_search_history_flex_item_layout, null, false,
        component);
  }

  public static ViewSearchHistoryFlexItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSearchHistoryFlexItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout, because the mapper returns
    // the binding class registered for that layout id.
    return (ViewSearchHistoryFlexItemLayoutBinding) bind(component, view, R.layout.view_search_history_flex_item_layout);
  }
}
