/*
 * Binds a simple title bar made of navigation image views, navigation texts and a title, and
 * inflates that layout through data binding. The three-argument inflate fills in the default
 * binding component and forwards to the four-argument one. That overload has ViewDataBinding
 * inflate view_title_bar_simple and returns the binding typed as this class.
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

public abstract class ViewTitleBarSimpleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNavLeft;

  @NonNull
  public final ImageView ivNavRight;

  @NonNull
  public final ImageView ivNavRight2;

  @NonNull
  public final TextView tvNavTitle;

  @NonNull
  public final TextView tvNavRightText;

  @NonNull
  public final TextView tvNavLeft;

  protected ViewTitleBarSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNavLeft, ImageView ivNavRight, ImageView ivNavRight2, TextView tvNavTitle,
      TextView tvNavRightText, TextView tvNavLeft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNavLeft = ivNavLeft;
    this.ivNavRight = ivNavRight;
    this.ivNavRight2 = ivNavRight2;
    this.tvNavTitle = tvNavTitle;
    this.tvNavRightText = tvNavRightText;
    this.tvNavLeft = tvNavLeft;
  }

  @NonNull
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent may return null when no component was set, and the deprecated overload
    // accepts that as @Nullable.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTitleBarSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes inflateInternal's generic result to this class, so no cast
    // is needed. attachToRoot and root are passed through unchanged.
    return ViewDataBinding.<ViewTitleBarSimpleBinding>inflateInternal(inflater, R.layout.view_title_bar_simple, root, attachToRoot, component);
  }
}
