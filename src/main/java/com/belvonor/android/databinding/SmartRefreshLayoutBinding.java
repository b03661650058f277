/*
 * Holds typed references to the views of the smart_refresh_layout layout for the data-binding
 * library: a refresh container with a header, a footer and a RecyclerView. Subclasses pass the
 * already located views through the protected constructor. The static bind methods give a root
 * view and the layout resource to ViewDataBinding's bind, which chooses the concrete subclass, and
 * then cast the result to this type.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class SmartRefreshLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final JClassicsFooter footer;

  @NonNull
  public final JClassicsHeader header;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the four views must already be resolved by
   * the caller, as the subclass does from its mapped array.
   */
  protected SmartRefreshLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, JClassicsFooter footer, JClassicsHeader header,
      SmartRefreshLayout smartRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.footer = footer;
    this.header = header;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @NonNull
  public static SmartRefreshLayoutBinding bind(@NonNull View view) {
    // Supplies the default binding component, so this equals the two-argument form called with
    // that component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SmartRefreshLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SmartRefreshLayoutBinding)bind(component, view, R.layout.smart_refresh_layout);
  }
}
