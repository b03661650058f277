/*
 * Abstract data binding base that exposes ten views of a layout as public final fields, among them
 * a ViewPager, a MagicIndicator and several image views. A subclass locates the views and passes
 * them through the protected constructor. That constructor forwards the binding component, root
 * and local field count to ViewDataBinding and assigns each view exactly once.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class NewsPushMsgMainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bubbleSubscribeTips;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final LinearLayout rlOpenMsgToast;

  @NonNull
  public final AppCompatImageView search;

  @NonNull
  public final AppCompatImageView subscribe;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final TextView txtOpen;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes views the subclass has already located; no lookup or null check happens here, so each
   * field holds exactly what the caller passed.
   */
  protected NewsPushMsgMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bubbleSubscribeTips, ImageView imgCancel, MagicIndicator indicator,
      LinearLayout rlOpenMsgToast, AppCompatImageView search, AppCompatImageView subscribe,
      RelativeLayout toolBar, FrameLayout top, TextView txtOpen, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleSubscribeTips = bubbleSubscribeTips;
    this.imgCancel = imgCancel;
    this.indicator = indicator;
    this.rlOpenMsgToast = rlOpenMsgToast;
    this.search = search;
    this.subscribe = subscribe;
    this.toolBar = toolBar;
    this.top = top;
    this.txtOpen = txtOpen;
    this.viewPager = viewPager;
  }
}
