/*
 * Holds the views of the category-result layout and the static ways to get its binding through the
 * data-binding runtime. The two included filter layouts appear as their own bindings rather than
 * as views. Inflate overloads end in ViewDataBinding.inflateInternal with this layout's id and
 * bind overloads in ViewDataBinding.bind. The forms without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import au.com.belvonor.android.R;

/**
 * Data-binding base of activity_sp_categray_select_result: the back and search buttons, the filter bar, the results frame and the result filter of the drawer.
 */
public abstract class ActivitySpCategraySelectResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Binding of the included filter layout, not the view itself; its views are reached through it.
   */
  @NonNull
  public final LayoutSpFilterBinding layoutFilter;

  /**
   * Binding of the included result-filter layout, reached the same way.
   */
  @NonNull
  public final LayoutSpResultFilterBinding layoutResultFilter;

  @NonNull
  public final TextView searchText;

  /**
   * Parameters are in the order the subclass's super call passes them; each is stored exactly as
   * passed, with no checks.
   */
  protected ActivitySpCategraySelectResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnBack, DrawerLayout drawerLayout, FrameLayout fragmentContainer, LayoutSpFilterBinding layoutFilter, LayoutSpResultFilterBinding layoutResultFilter, TextView searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.layoutFilter = layoutFilter;
    this.layoutResultFilter = layoutResultFilter;
    this.searchText = searchText;
  }

  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component so callers need only the inflater, parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates the layout into root, attaching only when attachToRoot is true, and the
    // result is returned as this type.
    return ViewDataBinding.<ActivitySpCategraySelectResultBinding>inflateInternal(inflater, R.layout.activity_sp_categray_select_result, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and, through the next overload, no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpCategraySelectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach: the view is created standalone.
    return ViewDataBinding.<ActivitySpCategraySelectResultBinding>inflateInternal(inflater, R.layout.activity_sp_categray_select_result, null, false,
        component);
  }

  public static ActivitySpCategraySelectResultBinding bind(@NonNull View view) {
    // Defaults the component for binding an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpCategraySelectResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Has the runtime build the binding for a view of this layout id and casts it to this type.
    return (ActivitySpCategraySelectResultBinding) bind(component, view, R.layout.activity_sp_categray_select_result);
  }
}
