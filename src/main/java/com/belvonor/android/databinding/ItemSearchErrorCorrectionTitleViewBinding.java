/*
 * Abstract data-binding base for the title row of the correction list, exposing its titleText
 * TextView. The inflate overloads create item_search_error_correction_title_view through
 * ViewDataBinding's inflateInternal. The bind overloads wrap a view already inflated from that
 * layout, and overloads without a component pass DataBindingUtil's default component. The library
 * picks the concrete subclass, which supplies titleText.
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
 * Data-binding base of item_search_error_correction_title_view: the title of the search corrections.
 */
public abstract class ItemSearchErrorCorrectionTitleViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  /**
   * The local field count is given to ViewDataBinding, which sizes its observer array from it; the
   * subclass passes 0.
   */
  protected ItemSearchErrorCorrectionTitleViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  @NonNull
  public static ItemSearchErrorCorrectionTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The deprecated four-argument form does the work; this overload only fills in the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchErrorCorrectionTitleViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_title_view, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSearchErrorCorrectionTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSearchErrorCorrectionTitleViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_title_view, null, false,
        component);
  }

  public static ItemSearchErrorCorrectionTitleViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchErrorCorrectionTitleViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library checks the view's layout tag against this layout id before the cast is reached.
    return (ItemSearchErrorCorrectionTitleViewBinding) bind(component, view, R.layout.item_search_error_correction_title_view);
  }
}
