/*
 * Declares the abstract data-binding type for item_view_topic_v2_post_and_guide_layout, holding
 * seven public views: ivPic, the AvatarWidget userAvatar and five TextViews, including
 * tvCommentNum, tvViewNum and tvAuthorName. Instances come only from the static factories. These
 * pass this layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the
 * result, so the runtime picks the concrete class. Component-less overloads use
 * DataBindingUtil.getDefaultComponent(), and those taking a component object are deprecated.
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

import com.mb.library.ui.widget.user.view.AvatarWidget;

/**
 * Data-binding base of item_view_topic_v2_post_and_guide_layout: a topic post or guide row with its date, picture, title, author and counts.
 */
public abstract class ItemViewTopicV2PostAndGuideLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvCommentNum;

  @NonNull
  public final TextView tvDateStr;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewNum;

  @NonNull
  public final AvatarWidget userAvatar;

  @NonNull
  public final TextView tvAuthorName;

  /**
   * Parameters run ivPic, tvCommentNum, tvDateStr, tvTitle, tvViewNum, userAvatar, with
   * tvAuthorName last. Five are TextViews, so a caller must keep this order or text lands in the
   * wrong view without any error.
   */
  protected ItemViewTopicV2PostAndGuideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPic, TextView tvCommentNum, TextView tvDateStr, TextView tvTitle, TextView tvViewNum, AvatarWidget userAvatar, TextView tvAuthorName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPic = ivPic;
    this.tvCommentNum = tvCommentNum;
    this.tvDateStr = tvDateStr;
    this.tvTitle = tvTitle;
    this.tvViewNum = tvViewNum;
    this.userAvatar = userAvatar;
    this.tvAuthorName = tvAuthorName;
  }

  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. When attachToRoot is true, the inflated view is added
    // to root, and the binding, not root, is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemViewTopicV2PostAndGuideLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_post_and_guide_layout, root,
        attachToRoot, component);
  }

  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemViewTopicV2PostAndGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to supply layout params.
    return ViewDataBinding.<ItemViewTopicV2PostAndGuideLayoutBinding>inflateInternal(inflater, R.layout.item_view_topic_v2_post_and_guide_layout, null, false,
        component);
  }

  public static ItemViewTopicV2PostAndGuideLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemViewTopicV2PostAndGuideLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from this layout for the runtime to produce a binding that can be cast to
    // this type.
    return (ItemViewTopicV2PostAndGuideLayoutBinding) bind(component, view, R.layout.item_view_topic_v2_post_and_guide_layout);
  }
}
