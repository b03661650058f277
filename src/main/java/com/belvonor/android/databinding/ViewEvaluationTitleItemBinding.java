/*
 * Exposes the title image, the container and both text views of view_evaluation_title_item, and
 * holds the three string variables that a concrete binding writes to those texts. Getters read the
 * protected fields directly. The setters are abstract so that the subclass can store the value and
 * schedule a rebind together. The inflate and bind overloads all pass the same layout resource to
 * ViewDataBinding, and the shorter ones fill in the default binding component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of view_evaluation_title_item: a section title (its text colour, title and subtitle are binding variables) with its picture.
 */
public abstract class ViewEvaluationTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTitleImage;

  @NonNull
  public final LinearLayout llTitleContainer;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * This and the two fields below hold the last values given to the setters; the getters and the
   * subclass's binding pass read them, and each may be null.
   */
  @Nullable
  protected String mTitle;

  @Nullable
  protected String mSubTitle;

  /**
   * Raw colour text, not a parsed colour int; parsing happens only when bindings execute.
   */
  @Nullable
  protected String mTextColor;

  protected ViewEvaluationTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivTitleImage, LinearLayout llTitleContainer, TextView tvSubTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleImage = ivTitleImage;
    this.llTitleContainer = llTitleContainer;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the title and mark the binding dirty; the text view changes on the next
   * binding pass, not inside this call.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * A null or empty subtitle hides the subtitle view on the next pass.
   */
  public abstract void setSubTitle(@Nullable String subTitle);

  @Nullable
  public String getSubTitle() {
    return mSubTitle;
  }

  /** A colour string such as "#333333" for the title and subtitle; null or empty keeps the layout's. */
  public abstract void setTextColor(@Nullable String textColor);

  @Nullable
  public String getTextColor() {
    return mTextColor;
  }

  /**
   * Uses the default component; root only supplies layout parameters unless attachToRoot is true.
   */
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

  /**
   * The view must be the root of an inflated view_evaluation_title_item.
   */
  public static ViewEvaluationTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEvaluationTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewEvaluationTitleItemBinding) bind(component, view, R.layout.view_evaluation_title_item);
  }
}
