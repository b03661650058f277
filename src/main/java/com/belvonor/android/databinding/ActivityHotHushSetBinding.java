/*
 * Declares the typed view fields for activity_hot_hush_set and the static entry points that create
 * a binding for it. Each inflate or bind overload that takes no component passes DataBindingUtil's
 * default component to its deprecated twin. The twin hands the layout id to ViewDataBinding. The
 * object returned is a subclass such as ActivityHotHushSetBindingImpl, whose constructor passes
 * the views in.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of activity_hot_hush_set: the hot-push row and its switch.
 */
public abstract class ActivityHotHushSetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llSwitchHotPush;

  @NonNull
  public final SwitchCompat pushSwitch;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ActivityHotHushSetBindingImpl passes 0.
   */
  protected ActivityHotHushSetBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llSwitchHotPush, SwitchCompat pushSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSwitchHotPush = llSwitchHotPush;
    this.pushSwitch = pushSwitch;
  }

  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding for the inflated layout rather than the raw view; with
    // attachToRoot true the tree is also added to root.
    return ViewDataBinding.<ActivityHotHushSetBinding>inflateInternal(inflater, R.layout.activity_hot_hush_set, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHotHushSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the layout is inflated detached, so its root layout params are not resolved
    // against a container.
    return ViewDataBinding.<ActivityHotHushSetBinding>inflateInternal(inflater, R.layout.activity_hot_hush_set, null, false,
        component);
  }

  public static ActivityHotHushSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHotHushSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses ViewDataBinding's protected bind helper for this layout id; the cast assumes the helper
    // returns a binding of this type.
    return (ActivityHotHushSetBinding) bind(component, view, R.layout.activity_hot_hush_set);
  }
}
