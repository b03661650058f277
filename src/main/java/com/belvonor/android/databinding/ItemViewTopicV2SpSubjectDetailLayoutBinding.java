/*
 * Declares the four views of the special-subject detail row (picture, date, subtitle and title)
 * for a subclass to supply, plus static factories for this layout. inflate and bind hand off to
 * ViewDataBinding with item_view_topic_v2_sp_subject_detail_layout, which returns the concrete
 * subclass. Overloads without a component argument use DataBindingUtil's default component.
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
 * Data-binding base of item_view_topic_v2_sp_subject_detail_layout: a topic feed row with its date, picture and title.
 */
public abstract class ItemViewTopicV2SpSubjectDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvDateStr;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Forwards the field count to the base class. The views are stored in the order given: ivPic,
   * date, subtitle, then title.
   */
  protected ItemViewTopicV2SpSubjectDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPic, TextView tvDateStr, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvDateStr = tvDateStr;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent only provides layout parameters for the row.
    return ViewDataBinding.<ItemViewTopicV2SpSubjectDetailLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_sp_subject_detail_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same path, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the row is neither attached nor given parent layout parameters.
    return ViewDataBinding.<ItemViewTopicV2SpSubjectDetailLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_sp_subject_detail_layout, null, false,
        component);
  }

  public static ItemViewTopicV2SpSubjectDetailLayoutBinding bind(@NonNull View view) {
    // Binds through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewTopicV2SpSubjectDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from this layout. The layout id selects the binding class
    // that is cast here.
    return (ItemViewTopicV2SpSubjectDetailLayoutBinding) bind(component, view, R.layout.item_view_topic_v2_sp_subject_detail_layout);
  }
}
