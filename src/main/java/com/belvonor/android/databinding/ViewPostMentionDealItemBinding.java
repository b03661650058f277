/*
 * Exposes the badge, image and title views of view_post_mention_deal_item and creates bindings for
 * that layout. The inflate overloads create a new view tree, optionally inside a parent, while the
 * bind overloads wrap a tree that already exists. The overloads without a component argument use
 * the default binding component, and all of them reach ViewDataBinding with the same layout
 * resource.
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
 * Data-binding base of view_post_mention_deal_item: a deal mentioned in a post, with its title and badge.
 */
public abstract class ViewPostMentionDealItemBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so callers can change its visibility or background, but not text or an
   * image without a cast.
   */
  @NonNull
  public final View badgeView;

  @NonNull
  public final ImageView dealImage;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the three views handed over by the concrete binding; the fields are final and do not
   * change afterwards.
   */
  protected ViewPostMentionDealItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View badgeView, ImageView dealImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeView = badgeView;
    this.dealImage = dealImage;
    this.titleText = titleText;
  }

  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewPostMentionDealItemBinding>inflateInternal(inflater, R.layout.view_post_mention_deal_item, root,
        attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result has no layout parameters from a container.
   */
  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPostMentionDealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewPostMentionDealItemBinding>inflateInternal(inflater, R.layout.view_post_mention_deal_item, null, false,
        component);
  }

  /**
   * The view must be the root of an inflated view_post_mention_deal_item.
   */
  public static ViewPostMentionDealItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPostMentionDealItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewPostMentionDealItemBinding) bind(component, view, R.layout.view_post_mention_deal_item);
  }
}
