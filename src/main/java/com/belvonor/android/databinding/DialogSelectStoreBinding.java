/*
 * Exposes seven views of dialog_select_store as final fields: a loading bar, a search field with
 * its icon and close view, a close image, a list and a top gap. The static inflate and bind
 * methods never call the constructor themselves. They hand R.layout.dialog_select_store to
 * ViewDataBinding, which builds the subclass for that layout and returns it typed as this class.
 * The overloads without a component forward DataBindingUtil's default component to the deprecated
 * ones.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/**
 * Data-binding base of dialog_select_store: the views with ids that its Impl passes, in the order of its super call.
 */
public abstract class DialogSelectStoreBinding extends ViewDataBinding {
  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final View topGap;

  /**
   * After the three ViewDataBinding arguments, views are taken in the alphabetical order of the
   * field names. iconSearch and searchClose are both ImageView, so swapping them would still
   * compile.
   */
  protected DialogSelectStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomLoadingBar customLoadingBar, ImageView iconSearch, AppCompatImageView imgClose, RecyclerView recyclerView, ImageView searchClose, EditText searchEdit, View topGap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customLoadingBar = customLoadingBar;
    this.iconSearch = iconSearch;
    this.imgClose = imgClose;
    this.recyclerView = recyclerView;
    this.searchClose = searchClose;
    this.searchEdit = searchEdit;
    this.topGap = topGap;
  }

  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through to layout inflation, so root shapes the layout params
    // even when attachToRoot is false.
    return ViewDataBinding.<DialogSelectStoreBinding>inflateInternal(inflater, R.layout.dialog_select_store, root,
        attachToRoot, component);
  }

  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root gets no parent-derived layout params and is returned
    // detached.
    return ViewDataBinding.<DialogSelectStoreBinding>inflateInternal(inflater, R.layout.dialog_select_store, null, false,
        component);
  }

  public static DialogSelectStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding library which subclass to create for view; the result
    // is cast back to this base type.
    return (DialogSelectStoreBinding) bind(component, view, R.layout.dialog_select_store);
  }
}
