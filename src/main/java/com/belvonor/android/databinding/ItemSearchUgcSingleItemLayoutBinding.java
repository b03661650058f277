/*
 * Exposes the five views of a post row from item_search_ugc_single_item_layout and creates
 * bindings for it, either by inflating the layout or by wrapping an existing root. All factories
 * lead to ViewDataBinding's inflateInternal or bind with the layout id. Those without a component
 * use DataBindingUtil.getDefaultComponent(). The binding has no variables, so callers write to the
 * views through the public fields.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data binding of item_search_ugc_single_item_layout: one post in the deal search results: picture, title, author, likes and comments. The generated ItemSearchUgcSingleItemLayoutBindingImpl finds the views and passes them in.
 */
public abstract class ItemSearchUgcSingleItemLayoutBinding extends ViewDataBinding {
  /**
   * Set once in the constructor, like the four TextView fields below; the subclass fills them from
   * its mapped slots 1 to 5.
   */
  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView itemGoodNum;

  @NonNull
  public final TextView itemCommentNum;

  /**
   * The view arguments come in the order in which the subclass casts its slots, so reordering
   * either side swaps views.
   */
  protected ItemSearchUgcSingleItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemIcon, TextView itemName, TextView tvUserName, TextView itemGoodNum, TextView itemCommentNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.tvUserName = tvUserName;
    this.itemGoodNum = itemGoodNum;
    this.itemCommentNum = itemCommentNum;
  }

  @NonNull
  public static ItemSearchUgcSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the row comes back detached.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchUgcSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchUgcSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root gives layout params; attachToRoot true also adds the row to root.
    return ViewDataBinding.<ItemSearchUgcSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_ugc_single_item_layout, root, attachToRoot, component);
  }

  public static ItemSearchUgcSingleItemLayoutBinding bind(@NonNull View view) {
    // Delegates with the default component that DataBindingUtil holds.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchUgcSingleItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding that bind finds for this layout id.
    return (ItemSearchUgcSingleItemLayoutBinding) bind(component, view, R.layout.item_search_ugc_single_item_layout);
  }
}
