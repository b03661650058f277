/*
 * Gives typed access to the eight views of a product row from item_search_sp_single_item_layout
 * and creates bindings for that layout. The factories either inflate the layout or wrap an
 * existing root, always through ViewDataBinding's inflateInternal or bind with the layout id. When
 * no component is passed, they use DataBindingUtil.getDefaultComponent(). No variables are
 * declared, so callers set text and images directly on the exposed fields.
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
 * Data binding of item_search_sp_single_item_layout: one product in the deal search results: picture, name, prices, discount, likes, comments and store. The generated ItemSearchSpSingleItemLayoutBindingImpl finds the views and passes them in.
 */
public abstract class ItemSearchSpSingleItemLayoutBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor from the views the subclass mapped.
   */
  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemListPrice;

  @NonNull
  public final TextView tvDiscountDesc;

  @NonNull
  public final TextView itemGoodNum;

  @NonNull
  public final TextView itemCommentNum;

  @NonNull
  public final TextView tvStoreName;

  /**
   * ViewDataBinding uses _localFieldCount for the fields it observes;
   * ItemSearchSpSingleItemLayoutBindingImpl passes 0 because this layout observes none.
   */
  protected ItemSearchSpSingleItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemIcon, TextView itemName, TextView itemPrice, TextView itemListPrice, TextView tvDiscountDesc, TextView itemGoodNum, TextView itemCommentNum, TextView tvStoreName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemListPrice = itemListPrice;
    this.tvDiscountDesc = tvDiscountDesc;
    this.itemGoodNum = itemGoodNum;
    this.itemCommentNum = itemCommentNum;
    this.tvStoreName = tvStoreName;
  }

  @NonNull
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return the row unattached and without parent layout params.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component that DataBindingUtil holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchSpSingleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params; attachToRoot true also adds the row to root.
    return ViewDataBinding.<ItemSearchSpSingleItemLayoutBinding>inflateInternal(inflater, R.layout.item_search_sp_single_item_layout, root, attachToRoot, component);
  }

  public static ItemSearchSpSingleItemLayoutBinding bind(@NonNull View view) {
    // The view must be a root inflated from item_search_sp_single_item_layout, because bind looks
    // the binding up by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchSpSingleItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding result to this type.
    return (ItemSearchSpSingleItemLayoutBinding) bind(component, view, R.layout.item_search_sp_single_item_layout);
  }
}
