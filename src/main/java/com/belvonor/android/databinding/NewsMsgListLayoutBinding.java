/*
 * Abstract data-binding base for news_msg_list_layout: it stores the login notice row, its two
 * texts and the binding of an included pull-to-refresh list, and offers static inflate and bind
 * helpers. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout's id,
 * and every bind overload ends in ViewDataBinding.bind with it. The overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of news_msg_list_layout: the views with ids that its Impl passes, in the order of its super call.
 */
public abstract class NewsMsgListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout notifyLoginLayout;

  @NonNull
  public final TextView notifyLoginText;

  @NonNull
  public final TextView notifyText;

  /**
   * The included list is exposed as its own binding, so its loading bar and refresh layout are
   * reached through this field, not through fields here.
   */
  @NonNull
  public final PtrToRefreshRecycler5Binding ptrToRefreshRecycler5;

  protected NewsMsgListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout notifyLoginLayout, TextView notifyLoginText, TextView notifyText, PtrToRefreshRecycler5Binding ptrToRefreshRecycler5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notifyLoginLayout = notifyLoginLayout;
    this.notifyLoginText = notifyLoginText;
    this.notifyText = notifyText;
    this.ptrToRefreshRecycler5 = ptrToRefreshRecycler5;
  }

  @NonNull
  public static NewsMsgListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsMsgListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewsMsgListLayoutBinding>inflateInternal(inflater, R.layout.news_msg_list_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static NewsMsgListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the deprecated overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewsMsgListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent no layout params come from a container; the caller attaches the returned
    // root itself.
    return ViewDataBinding.<NewsMsgListLayoutBinding>inflateInternal(inflater, R.layout.news_msg_list_layout, null, false,
        component);
  }

  public static NewsMsgListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewsMsgListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from news_msg_list_layout.
    return (NewsMsgListLayoutBinding) bind(component, view, R.layout.news_msg_list_layout);
  }
}
