/*
 * Holds the views of one list-item layout as public final fields so callers can reach them without
 * looking up ids. A subclass finds the views and passes them to the protected constructor, which
 * stores each one once; nothing here changes them later. The binding component, root view and
 * local field count go straight to ViewDataBinding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemAlviDorBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView discountPrice;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final TextView itemAddress;

  @NonNull
  public final TextView itemCity;

  @NonNull
  public final TextView itemFeature;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final LinearLayout itemInfo;

  @NonNull
  public final AppCompatTextView itemLocation;

  @NonNull
  public final TextView itemNameCh;

  @NonNull
  public final TextView itemShareNum;

  @NonNull
  public final TextView itemTopTag;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout layoutDescMid;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Views are matched by position, and the order is not the field order: rootLayout comes between
   * itemInfo and itemLocation. A subclass that passes views in declaration order would put the
   * wrong views in fields of the same type, or fail the cast for others.
   */
  protected ItemAlviDorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, TextView discountPrice, RelativeLayout iconLayout, TextView itemAddress,
      TextView itemCity, TextView itemFeature, ImageView itemIcon, LinearLayout itemInfo,
      RelativeLayout rootLayout, AppCompatTextView itemLocation, TextView itemNameCh,
      TextView itemShareNum, TextView itemTopTag, RelativeLayout layoutContent,
      LinearLayout layoutDescMid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.discountPrice = discountPrice;
    this.iconLayout = iconLayout;
    this.itemAddress = itemAddress;
    this.itemCity = itemCity;
    this.itemFeature = itemFeature;
    this.itemIcon = itemIcon;
    this.itemInfo = itemInfo;
    this.rootLayout = rootLayout;
    this.itemLocation = itemLocation;
    this.itemNameCh = itemNameCh;
    this.itemShareNum = itemShareNum;
    this.itemTopTag = itemTopTag;
    this.layoutContent = layoutContent;
    this.layoutDescMid = layoutDescMid;
  }
}
