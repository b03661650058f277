/*
 * Exposes the ImageView of a user picture shown for a single product in item_sp_detail_ugc_pic,
 * through androidx data binding. inflate overloads end in ViewDataBinding.inflateInternal and bind
 * overloads in ViewDataBinding.bind with this layout id. The component-free overloads substitute
 * DataBindingUtil.getDefaultComponent(), so callers only choose a parent and whether to attach.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of item_sp_detail_ugc_pic: a user picture of a single product (made through DataBindingViewHolder).
 */
public abstract class ItemSpDetailUgcPicBinding extends ViewDataBinding {
  /**
   * Assigned once by the subclass constructor from the image view it found in the layout.
   */
  @NonNull
  public final ImageView image;

  protected ItemSpDetailUgcPicBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the registered default component, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root gives the new view its layout params, and the view is attached only when attachToRoot
    // is true.
    return ViewDataBinding.<ItemSpDetailUgcPicBinding>inflateInternal(inflater, R.layout.item_sp_detail_ugc_pic, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached under no parent, so the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpDetailUgcPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null root and false mean the result is neither attached nor given container layout params.
    return ViewDataBinding.<ItemSpDetailUgcPicBinding>inflateInternal(inflater, R.layout.item_sp_detail_ugc_pic, null, false,
        component);
  }

  public static ItemSpDetailUgcPicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpDetailUgcPicBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so view must be the root of an
    // item_sp_detail_ugc_pic inflation or the cast fails.
    return (ItemSpDetailUgcPicBinding) bind(component, view, R.layout.item_sp_detail_ugc_pic);
  }
}
