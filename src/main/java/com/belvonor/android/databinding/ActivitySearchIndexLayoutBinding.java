/*
 * Abstract data binding for the search index screen. It exposes the tab indicator, the included
 * search-title binding and the pager as final fields, filled through the protected constructor by
 * ActivitySearchIndexLayoutBindingImpl once that subclass has mapped the views. The static inflate
 * methods do no view work themselves; they pass the activity_search_index_layout resource to
 * ViewDataBinding.inflateInternal.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivitySearchIndexLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LayoutSearchTitleBinding searchTitle;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  protected ActivitySearchIndexLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, LayoutSearchTitleBinding searchTitle,
      SlideBackCompatibleViewPager viewPager) {
    // The base class keeps the binding component, the root view and the number of observed local
    // fields; the subclass passes 1 for the included title.
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.searchTitle = searchTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivitySearchIndexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form uses DataBindingUtil's default component, so callers do not need to
    // supply one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySearchIndexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag return the layout's own root without a parent; the
    // type argument on inflateInternal types the result.
    return ViewDataBinding.<ActivitySearchIndexLayoutBinding>inflateInternal(inflater, R.layout.activity_search_index_layout, null, false, component);
  }
}
