/*
 * Declares the abstract data-binding type for item_trend_gift, exposing its ImageView and TextView
 * as public final fields. Each static method ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, so the data-binding runtime builds the instance and
 * the method casts it. Overloads without a component use DataBindingUtil.getDefaultComponent(),
 * and those that take a component object are deprecated.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of item_trend_gift: a gift banner with its picture and title (made through DataBindingViewHolder).
 */
public abstract class ItemTrendGiftBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * The two views are set only here; _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected ItemTrendGiftBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTrendGiftBinding>inflateInternal(inflater, R.layout.item_trend_gift, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root takes no layout params from a
    // container.
    return ViewDataBinding.<ItemTrendGiftBinding>inflateInternal(inflater, R.layout.item_trend_gift, null, false,
        component);
  }

  public static ItemTrendGiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrendGiftBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding to build for view; the cast then narrows the
    // result to this type.
    return (ItemTrendGiftBinding) bind(component, view, R.layout.item_trend_gift);
  }
}
