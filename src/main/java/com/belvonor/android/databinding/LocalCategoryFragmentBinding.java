/*
 * Abstract data-binding base for the local category page that only stores its seven views: app
 * bar, category strip, coordinator content, loading bar, list, footer and refresh layout. It
 * declares no inflate or bind helpers, so an instance comes from a concrete subclass that looks
 * the views up and passes them to the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for the local category page: a refresh layout around the app bar with its category
 * strip, the list, its footer and the loading bar.
 */
public abstract class LocalCategoryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ExploreCategoryLayout category;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final JClassicsFooter smartFooter;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Every view parameter has a distinct type, so a wrong argument order fails to compile rather
   * than binding the wrong view; root and local field count go to ViewDataBinding unchanged.
   */
  protected LocalCategoryFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ExploreCategoryLayout category,
      CoordinatorLayout content, CustomLoadingBar customLoadingBar, RecyclerView recyclerView,
      JClassicsFooter smartFooter, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.category = category;
    this.content = content;
    this.customLoadingBar = customLoadingBar;
    this.recyclerView = recyclerView;
    this.smartFooter = smartFooter;
    this.refreshLayout = refreshLayout;
  }
}
