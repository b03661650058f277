/*
 * Holds typed references to six views of fragment_local_home: an AppBarLayout, a
 * LocalHomeUgcAdView, a MagicIndicator, a ViewPager, a SmartRefreshLayout and a CustomLoadingBar.
 * The static helpers pass R.layout.fragment_local_home to ViewDataBinding, which picks the
 * subclass for that layout, and the helper casts the result back. Overloads lacking a component
 * fill in DataBindingUtil's default one.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.draleren.expressnews.local.main.header.LocalHomeUgcAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Data-binding base of fragment_local_home: the header (ads, category tabs) in its app bar, the refresh layout, the category pager and the loading bar.
 */
public abstract class FragmentLocalHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final MagicIndicator magicIndicatorCategory;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final LocalHomeUgcAdView ugcAdView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Views are taken in the alphabetical order of the field names. _localFieldCount sizes the
   * observed-field tracking in ViewDataBinding.
   */
  protected FragmentLocalHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, CustomLoadingBar customLoadingBar, MagicIndicator magicIndicatorCategory, SmartRefreshLayout smartRefreshLayout, LocalHomeUgcAdView ugcAdView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.customLoadingBar = customLoadingBar;
    this.magicIndicatorCategory = magicIndicatorCategory;
    this.smartRefreshLayout = smartRefreshLayout;
    this.ugcAdView = ugcAdView;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. inflateInternal then inflates against root and attaches only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocalHomeBinding>inflateInternal(inflater, R.layout.fragment_local_home, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLocalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<FragmentLocalHomeBinding>inflateInternal(inflater, R.layout.fragment_local_home, null, false,
        component);
  }

  public static FragmentLocalHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocalHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the subclass from the layout id; view is expected to have been inflated from
    // fragment_local_home.
    return (FragmentLocalHomeBinding) bind(component, view, R.layout.fragment_local_home);
  }
}
