/*
 * Subclasses hand over the three views through the protected constructor, which stores them in
 * final fields. The static overloads without a component fill in DataBindingUtil's default
 * component, forward to ViewDataBinding with this layout's id, and cast the result.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Binding for the search title bar: the bar itself, its search box and the button that clears it.
 */
public abstract class LayoutSearchTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearSearchButton;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * _localFieldCount is passed through to ViewDataBinding as the number of observable fields the
   * binding tracks.
   */
  protected LayoutSearchTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clearSearchButton, EditText searchEditText, RelativeLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearSearchButton = clearSearchButton;
    this.searchEditText = searchEditText;
    this.titleBar = titleBar;
  }

  @NonNull
  public static LayoutSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root, which then must not be null; the binding
    // wraps the layout's own root either way.
    return ViewDataBinding.<LayoutSearchTitleBinding>inflateInternal(inflater, R.layout.layout_search_title, root, attachToRoot, component);
  }

  public static LayoutSearchTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the binding built for layout_search_title to extend this class, else
    // ClassCastException.
    return (LayoutSearchTitleBinding) bind(component, view, R.layout.layout_search_title);
  }
}
