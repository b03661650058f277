/*
 * Holds the share-container view of the hot-comment-wall layout and the static ways to get a
 * binding for it through the data-binding runtime. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id and each bind in ViewDataBinding.bind. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding base of activity_share_hot_comment_wall: the container of the hot-comment wall that is shared as a picture.
 */
public abstract class ActivityShareHotCommentWallBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout shareContainer;

  /**
   * The subclass passes its root view and the count of observable fields it watches;
   * shareContainer is stored as given.
   */
  protected ActivityShareHotCommentWallBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout shareContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareContainer = shareContainer;
  }

  @NonNull
  public static ActivityShareHotCommentWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so the caller needs none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShareHotCommentWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates the layout into root, attaching only when attachToRoot is true, and the
    // binding is returned as this type.
    return ViewDataBinding.<ActivityShareHotCommentWallBinding>inflateInternal(inflater, R.layout.activity_share_hot_comment_wall, root,
        attachToRoot, component);
  }

  @NonNull
  public static ActivityShareHotCommentWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShareHotCommentWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with no parent and no attach.
    return ViewDataBinding.<ActivityShareHotCommentWallBinding>inflateInternal(inflater, R.layout.activity_share_hot_comment_wall, null, false,
        component);
  }

  public static ActivityShareHotCommentWallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareHotCommentWallBinding bind(@NonNull View view, @Nullable Object component) {
    // Has the runtime build the binding for a view of this layout id and casts the result to this
    // type.
    return (ActivityShareHotCommentWallBinding) bind(component, view, R.layout.activity_share_hot_comment_wall);
  }
}
