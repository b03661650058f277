/*
 * Holds the title and the four image views of the centred-text layout and gives static inflate and
 * bind entry points for it. All inflate overloads lead to ViewDataBinding.inflateInternal with
 * view_drawable_center_text_view_layout. The bind overloads lead to ViewDataBinding.bind with the
 * same id. Whether the casts hold depends on the class the library chooses for that id. Overloads
 * with no component argument use DataBindingUtil.getDefaultComponent().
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
 * Data-binding base of view_drawable_center_text_view_layout: a title between its left and right pictures and icons.
 */
public abstract class ViewDrawableCenterTextViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIconLeft;

  @NonNull
  public final ImageView ivIconRight;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order differs from slot order in the subclass. ivIconRight is second here but comes
   * from slot 5, and ivLeft is third but comes from slot 2. All four images are ImageView, so a
   * swap between them would compile.
   */
  protected ViewDrawableCenterTextViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivIconLeft, ImageView ivIconRight, ImageView ivLeft, ImageView ivRight, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIconLeft = ivIconLeft;
    this.ivIconRight = ivIconRight;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvTitle = tvTitle;
  }

  /**
   * Follows LayoutInflater: attachToRoot false leaves the layout unattached while still taking
   * layout parameters from root.
   */
  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDrawableCenterTextViewLayoutBinding>inflateInternal(inflater, R.layout.view_drawable_center_text_view_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attach, using the given component instead of the default
   * one.
   */
  @Deprecated
  @NonNull
  public static ViewDrawableCenterTextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewDrawableCenterTextViewLayoutBinding>inflateInternal(inflater, R.layout.view_drawable_center_text_view_layout, null, false,
        component);
  }

  public static ViewDrawableCenterTextViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id selects the binding class. The cast holds only if view is the root of this
   * layout.
   */
  @Deprecated
  public static ViewDrawableCenterTextViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewDrawableCenterTextViewLayoutBinding) bind(component, view, R.layout.view_drawable_center_text_view_layout);
  }
}
