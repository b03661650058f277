/*
 * Declares typed fields for four views of fragment_guide_search: two RecyclerViews, a
 * CustomLoadingBar and a SmartRefreshLayout. The static inflate and bind helpers pass
 * R.layout.fragment_guide_search to ViewDataBinding, which creates the subclass for that layout
 * and returns it as this type. Overloads without a component use DataBindingUtil's default
 * component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Data-binding base of fragment_guide_search: the guide results in their refresh layout, the suggestions and the loading bar.
 */
public abstract class FragmentGuideSearchBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView guideList;

  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView suggestionList;

  /**
   * guideList and suggestionList are both RecyclerView, so swapping them would compile. The
   * parameter order is alphabetical by field name, and callers must keep it.
   */
  protected FragmentGuideSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView guideList, CustomLoadingBar loadingBar, SmartRefreshLayout refreshLayout, RecyclerView suggestionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideList = guideList;
    this.loadingBar = loadingBar;
    this.refreshLayout = refreshLayout;
    this.suggestionList = suggestionList;
  }

  @NonNull
  public static FragmentGuideSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGuideSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; when it is false, root only
    // shapes the layout params.
    return ViewDataBinding.<FragmentGuideSearchBinding>inflateInternal(inflater, R.layout.fragment_guide_search, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentGuideSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGuideSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches.
    return ViewDataBinding.<FragmentGuideSearchBinding>inflateInternal(inflater, R.layout.fragment_guide_search, null, false,
        component);
  }

  public static FragmentGuideSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGuideSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's result to this base type; the view must come from
    // fragment_guide_search.
    return (FragmentGuideSearchBinding) bind(component, view, R.layout.fragment_guide_search);
  }
}
