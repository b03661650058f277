/*
 * Holds the error-state views of view_loading_err_ui (an ErrViewLayout container and the retry
 * text) and creates bindings for them, either by inflating the layout or by binding an existing
 * root. Each shorter overload adds the default binding component, and all of them pass the same
 * layout resource to ViewDataBinding.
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

import com.draleren.expressnews.kotlin.business.commonui.widget.ErrViewLayout;

/**
 * Data-binding base of view_loading_err_ui: the error state with its retry button.
 */
public abstract class ViewLoadingErrUiBinding extends ViewDataBinding {
  /**
   * Typed as ErrViewLayout, so the view with this id must be of that class for the concrete
   * binding's cast to succeed; it is not the root view.
   */
  @NonNull
  public final ErrViewLayout llRoot;

  @NonNull
  public final TextView tvRetryBtn;

  /**
   * The error container and the retry text are both set once here and stay fixed for the binding's
   * life.
   */
  protected ViewLoadingErrUiBinding(Object _bindingComponent, View _root, int _localFieldCount, ErrViewLayout llRoot, TextView tvRetryBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvRetryBtn = tvRetryBtn;
  }

  /**
   * root gives layout parameters, and with attachToRoot true the inflated tree is also added to
   * it.
   */
  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingErrUiBinding>inflateInternal(inflater, R.layout.view_loading_err_ui, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingErrUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewLoadingErrUiBinding>inflateInternal(inflater, R.layout.view_loading_err_ui, null, false,
        component);
  }

  public static ViewLoadingErrUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadingErrUiBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLoadingErrUiBinding) bind(component, view, R.layout.view_loading_err_ui);
  }
}
