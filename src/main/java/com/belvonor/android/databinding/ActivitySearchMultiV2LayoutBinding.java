/*
 * Declares typed fields for activity_search_multi_v2_layout and the static entry points that
 * produce its binding. The drawer, the tab strip and the pager are views; the keyword title and
 * the filter panel are held as bindings of their included layouts. The inflate and bind overloads
 * that use the default component forward to deprecated ones. Those call
 * ViewDataBinding.inflateInternal or bind with the layout id, and the subclass passes all five
 * values in the constructor's parameter order.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import au.com.belvonor.android.R;

/**
 * Data-binding base of activity_search_multi_v2_layout: the search screen (SearchMultiV2Activity), a
 * drawer whose content is the keyword title, the tab strip and the result pages, with the filters of
 * all results as its end drawer.
 */
public abstract class ActivitySearchMultiV2LayoutBinding extends ViewDataBinding {
  /**
   * The root of the layout, slot 0 in ActivitySearchMultiV2LayoutBindingImpl.
   */
  @NonNull
  public final DrawerLayout drawer;

  /**
   * A view binding of the filter panel, built by its own bind on the included view.
   */
  @NonNull
  public final LayoutSearchFilterAllBinding layoutSearchFilterAll;

  /**
   * A data binding of the included title; ActivitySearchMultiV2LayoutBindingImpl drives its
   * lifecycle and rebinds.
   */
  @NonNull
  public final LayoutSearchTitleForResultBinding layoutSearchTitleForResult;

  /**
   * Tab strip from the MagicIndicator library.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Positional order: drawer, filter panel, title, strip, pager.
   */
  protected ActivitySearchMultiV2LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawer,
      LayoutSearchFilterAllBinding layoutSearchFilterAll, LayoutSearchTitleForResultBinding layoutSearchTitleForResult,
      MagicIndicator magicIndicator, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawer = drawer;
    this.layoutSearchFilterAll = layoutSearchFilterAll;
    this.layoutSearchTitleForResult = layoutSearchTitleForResult;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding; with attachToRoot true the tree is also added to root.
    return ViewDataBinding.<ActivitySearchMultiV2LayoutBinding>inflateInternal(inflater, R.layout.activity_search_multi_v2_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchMultiV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, with no parent.
    return ViewDataBinding.<ActivitySearchMultiV2LayoutBinding>inflateInternal(inflater, R.layout.activity_search_multi_v2_layout, null, false,
        component);
  }

  public static ActivitySearchMultiV2LayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchMultiV2LayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the helper's result for this layout id to this type.
    return (ActivitySearchMultiV2LayoutBinding) bind(component, view, R.layout.activity_search_multi_v2_layout);
  }
}
