/*
 * Abstract data-binding base for item_search_error_correction_amazon_h_two_view, exposing one
 * TextView. The static inflate overloads create the layout through ViewDataBinding's
 * inflateInternal, and the bind overloads wrap an existing view of that layout. Overloads without
 * a component use DataBindingUtil's default component, and the library chooses the concrete
 * subclass.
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
 * Data-binding base of item_search_error_correction_amazon_h_two_view: the label of the search correction row.
 */
public abstract class ItemSearchErrorCorrectionAmazonHTwoViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelText;

  /**
   * The subclass supplies labelText from its mapped slot 1 and a local field count of 0, as the
   * layout watches no observables.
   */
  protected ItemSearchErrorCorrectionAmazonHTwoViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
  }

  @NonNull
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchErrorCorrectionAmazonHTwoViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_amazon_h_two_view, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from one and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSearchErrorCorrectionAmazonHTwoViewBinding>inflateInternal(inflater, R.layout.item_search_error_correction_amazon_h_two_view, null, false,
        component);
  }

  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchErrorCorrectionAmazonHTwoViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library confirm that the view's tag belongs to this layout before the
    // cast.
    return (ItemSearchErrorCorrectionAmazonHTwoViewBinding) bind(component, view, R.layout.item_search_error_correction_amazon_h_two_view);
  }
}
