/*
 * Declares the typed fields and entry points for the evaluation report screen: a
 * SimpleTitleBarLayout title bar, a MagicIndicator tab strip, a SmartRefreshLayout and a
 * RecyclerView. ActivityEvaluationReportLayoutBindingImpl supplies the binding logic. Inflate
 * overloads end in ViewDataBinding.inflateInternal with
 * R.layout.activity_evaluation_report_layout, and bind overloads go through ViewDataBinding.bind.
 * Overloads without a component use DataBindingUtil.getDefaultComponent().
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

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Data-binding base of activity_evaluation_report_layout: the title bar, the report tabs and the refreshable report list.
 */
public abstract class ActivityEvaluationReportLayoutBinding extends ViewDataBinding {
  /**
   * Tab indicator from the MagicIndicator library; this binding only exposes it and sets nothing
   * on it.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SimpleTitleBarLayout titleBar;

  /**
   * _localFieldCount goes to ViewDataBinding; the Impl passes 0, since this layout observes no
   * fields.
   */
  protected ActivityEvaluationReportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator magicIndicator, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, SimpleTitleBarLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; otherwise it stays detached.
    return ViewDataBinding.<ActivityEvaluationReportLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_report_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEvaluationReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and no attach return a detached tree whose root layout params are not resolved.
    return ViewDataBinding.<ActivityEvaluationReportLayoutBinding>inflateInternal(inflater, R.layout.activity_evaluation_report_layout, null, false,
        component);
  }

  public static ActivityEvaluationReportLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEvaluationReportLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the mapper can pick the concrete binding class for view.
    return (ActivityEvaluationReportLayoutBinding) bind(component, view, R.layout.activity_evaluation_report_layout);
  }
}
