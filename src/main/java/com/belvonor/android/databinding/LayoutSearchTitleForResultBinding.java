/*
 * Abstract data-binding base that holds the six views of layout_search_title_for_result and offers
 * static ways to create a binding for it. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout's id, and both bind overloads end in
 * ViewDataBinding.bind with the same id. The overloads that take no component fill in the default
 * component from DataBindingUtil. A concrete subclass looks the views up and supplies them to the
 * protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Binding for the search title over search results: back button, the search area with its icon,
 * the keyword and the clear button.
 */
public abstract class LayoutSearchTitleForResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final TextView editSearchKeyWord;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout layoutSearchArea;

  @NonNull
  public final RelativeLayout searchEditLayout;

  /**
   * Views arrive already looked up by the subclass; the base only stores them and forwards the
   * component, root and observable-field count to ViewDataBinding.
   */
  protected LayoutSearchTitleForResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnClear, TextView editSearchKeyWord, ImageView iconSearch,
      ImageView ivBack, RelativeLayout layoutSearchArea, RelativeLayout searchEditLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.editSearchKeyWord = editSearchKeyWord;
    this.iconSearch = iconSearch;
    this.ivBack = ivBack;
    this.layoutSearchArea = layoutSearchArea;
    this.searchEditLayout = searchEditLayout;
  }

  @NonNull
  public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which is null when none
    // was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what lets the library pick the binding class for the inflated tree.
    return ViewDataBinding.<LayoutSearchTitleForResultBinding>inflateInternal(inflater, R.layout.layout_search_title_for_result, root, attachToRoot, component);
  }

  public static LayoutSearchTitleForResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchTitleForResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_search_title_for_result.
    return (LayoutSearchTitleForResultBinding) bind(component, view, R.layout.layout_search_title_for_result);
  }
}
