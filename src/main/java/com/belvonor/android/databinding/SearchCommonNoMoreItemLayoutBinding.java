/*
 * Abstract data-binding base for the search_common_no_more_item_layout layout, exposing its single
 * noMoreText view. The four static inflate overloads differ only in whether a parent and a binding
 * component are given. Those without a component use DataBindingUtil.getDefaultComponent, and
 * those without a parent inflate unattached with a null root. All of them end in
 * ViewDataBinding.inflateInternal, which returns the concrete subclass for this layout.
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

public abstract class SearchCommonNoMoreItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView noMoreText;

  /**
   * The subclass passes its local field count and the resolved TextView up through this
   * constructor.
   */
  protected SearchCommonNoMoreItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView noMoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noMoreText = noMoreText;
  }

  @NonNull
  public static SearchCommonNoMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchCommonNoMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchCommonNoMoreItemLayoutBinding>inflateInternal(inflater, R.layout.search_common_no_more_item_layout, null, false, component);
  }

  @NonNull
  public static SearchCommonNoMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchCommonNoMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchCommonNoMoreItemLayoutBinding>inflateInternal(inflater, R.layout.search_common_no_more_item_layout, root, attachToRoot, component);
  }
}
