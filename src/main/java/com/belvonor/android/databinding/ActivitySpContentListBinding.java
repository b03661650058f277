/*
 * Holds the views of the content-list layout and the static ways to obtain its binding from the
 * data-binding runtime. The filter bar and result filter are included layouts exposed as their own
 * bindings. Each inflate overload ends in ViewDataBinding.inflateInternal with this layout's id
 * and each bind in ViewDataBinding.bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of activity_sp_content_list: the title bar, the filter bar, the frame of the tag's products and the drawer holding the result filter.
 */
public abstract class ActivitySpContentListBinding extends ViewDataBinding {
  /**
   * Binding of the included filter bar layout; its views are reached through it.
   */
  @NonNull
  public final LayoutSpFilterBinding filterBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Binding of the included result filter layout.
   */
  @NonNull
  public final LayoutSpResultFilterBinding resultFilter;

  @NonNull
  public final SimpleTitleBarLayout titleBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Parameters follow the order of the subclass's super call, and each value is stored as passed.
   */
  protected ActivitySpContentListBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutSpFilterBinding filterBar, FrameLayout fragmentContainer, LayoutSpResultFilterBinding resultFilter, SimpleTitleBarLayout titleBar, DrawerLayout drawerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBar = filterBar;
    this.fragmentContainer = fragmentContainer;
    this.resultFilter = resultFilter;
    this.titleBar = titleBar;
    this.drawerLayout = drawerLayout;
  }

  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates into root, attaching only when attachToRoot is true, and returns the
    // binding as this type.
    return ViewDataBinding.<ActivitySpContentListBinding>inflateInternal(inflater, R.layout.activity_sp_content_list, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component, and through the next overload no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Standalone inflate: null parent, attach false.
    return ViewDataBinding.<ActivitySpContentListBinding>inflateInternal(inflater, R.layout.activity_sp_content_list, null, false,
        component);
  }

  public static ActivitySpContentListBinding bind(@NonNull View view) {
    // Default component for an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpContentListBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime builds the binding for a view of this layout id; the result is cast to this
    // type.
    return (ActivitySpContentListBinding) bind(component, view, R.layout.activity_sp_content_list);
  }
}
