/*
 * Holds the hot-list layout's indicator, pager and included title bar, plus the static ways to
 * obtain its binding from the data-binding runtime. Inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout's id and bind overloads in
 * ViewDataBinding.bind. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Data-binding base of activity_sp_hot_list: the views with ids that its Impl passes, in the order of its super call.
 */
public abstract class ActivitySpHotListBinding extends ViewDataBinding {
  /**
   * Indicator view from the MagicIndicator library.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Binding of the included title layout, not a plain view.
   */
  @NonNull
  public final TitleCustomerLayoutBinding titleCustomerLayout;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  /**
   * Values are stored exactly as the subclass passes them, in this parameter order.
   */
  protected ActivitySpHotListBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator magicIndicator, TitleCustomerLayoutBinding titleCustomerLayout, SlideBackCompatibleViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.titleCustomerLayout = titleCustomerLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivitySpHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates into root, attaching only when attachToRoot is true, and returns the
    // binding as this type.
    return ViewDataBinding.<ActivitySpHotListBinding>inflateInternal(inflater, R.layout.activity_sp_hot_list, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivitySpHotListBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component; the next overload supplies no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySpHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Standalone inflate with a null parent.
    return ViewDataBinding.<ActivitySpHotListBinding>inflateInternal(inflater, R.layout.activity_sp_hot_list, null, false,
        component);
  }

  public static ActivitySpHotListBinding bind(@NonNull View view) {
    // Default component for a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySpHotListBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime builds the binding for a view of this layout id; the result is cast here.
    return (ActivitySpHotListBinding) bind(component, view, R.layout.activity_sp_hot_list);
  }
}
