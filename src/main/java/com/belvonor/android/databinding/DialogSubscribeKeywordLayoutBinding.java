/*
 * Declares the typed view fields of the subscribe-keyword dialog for the data-binding system. The
 * fields are filled once, through the protected constructor called by the implementing class, and
 * cannot change afterward. The static inflate methods route through
 * ViewDataBinding.inflateInternal, which inflates dialog_subscribe_keyword_layout and returns the
 * matching binding instance. Besides plain views, the class exposes the included rule layout as
 * its own LayoutRulePopBinding.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayout;

public abstract class DialogSubscribeKeywordLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText addKeyEdit;

  @NonNull
  public final TextView ruleKey;

  @NonNull
  public final FlexboxLayout fblRecommendTag;

  @NonNull
  public final RelativeLayout inputLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llRecommendTag;

  @NonNull
  public final LayoutRulePopBinding rule;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount tells the base class how many observed fields to track. The implementing
   * class passes 1, for the rule binding.
   */
  protected DialogSubscribeKeywordLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText addKeyEdit, TextView ruleKey,
      FlexboxLayout fblRecommendTag, RelativeLayout inputLayout, AppCompatImageView ivClose,
      LinearLayout llRecommendTag, LayoutRulePopBinding rule, TextView tvSave, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addKeyEdit = addKeyEdit;
    this.ruleKey = ruleKey;
    this.fblRecommendTag = fblRecommendTag;
    this.inputLayout = inputLayout;
    this.ivClose = ivClose;
    this.llRecommendTag = llRecommendTag;
    this.rule = rule;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component DataBindingUtil currently holds; the two-argument overload
    // lets a caller supply one explicitly.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSubscribeKeywordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with a null parent and no attachment, so the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_subscribe_keyword_layout,
        null, false, component);
  }
}
