/*
 * Declares eleven views of a title layout as public final fields for a ViewDataBinding subclass:
 * image views, text views, linear and relative layouts, and a frame. Subclasses pass the located
 * views into the protected constructor. It hands the binding component, root and local field count
 * to ViewDataBinding before storing each view, so every field is set once and never changes.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LocalHomeTitleLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ImageView cityShare;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView mainBack;

  @NonNull
  public final TextView mainCityName;

  @NonNull
  public final TextView mainCooperation;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final LinearLayout toolBar;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks for change callbacks;
   * the subclass shown passes 0. The views arrive already located, so this constructor does no
   * lookups itself.
   */
  protected LocalHomeTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cityShare, FrameLayout contentFrame, LinearLayout rootLayout, ImageView mainBack,
      TextView mainCityName, TextView mainCooperation, RelativeLayout searchLayout,
      ImageView searchClose, ImageView searchIcon, TextView searchText, LinearLayout toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityShare = cityShare;
    this.contentFrame = contentFrame;
    this.rootLayout = rootLayout;
    this.mainBack = mainBack;
    this.mainCityName = mainCityName;
    this.mainCooperation = mainCooperation;
    this.searchLayout = searchLayout;
    this.searchClose = searchClose;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
    this.toolBar = toolBar;
  }

}
