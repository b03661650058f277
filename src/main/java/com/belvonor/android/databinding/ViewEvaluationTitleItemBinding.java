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
 * Data-binding base of view_evaluation_title_item: a section title with its picture.
 */
public abstract class ViewEvaluationTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTitleImage;

  @NonNull
  public final TextView tvTitle;

  protected ViewEvaluationTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivTitleImage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleImage = ivTitleImage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationTitleItemBinding>inflateInternal(inflater, R.layout.view_evaluation_title_item, root,
        attachToRoot, component);
  }

  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewEvaluationTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEvaluationTitleItemBinding>inflateInternal(inflater, R.layout.view_evaluation_title_item, null, false,
        component);
  }

  public static ViewEvaluationTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationTitleItemBinding) bind(component, view, R.layout.view_evaluation_title_item);
  }
}
