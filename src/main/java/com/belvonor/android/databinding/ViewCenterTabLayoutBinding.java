/*
 * Binds view_center_tab_layout: a LinearLayout root with a left icon, a title TextView and a right
 * icon. bind looks them up as left icon, title, right icon and throws a NullPointerException
 * naming the first missing id. Both inflate overloads end in bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of view_center_tab_layout: a tab title between its left and right icons.
 */
public final class ViewCenterTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconLeft;

  @NonNull
  public final ImageView ivIconRight;

  @NonNull
  public final TextView tvTitle;

  private ViewCenterTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconLeft,
      @NonNull ImageView ivIconRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIconLeft = ivIconLeft;
    this.ivIconRight = ivIconRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCenterTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tab view with no parent, so it gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCenterTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_center_tab_layout, parent, false);
    // addView is the only attach step because the inflater was told not to attach; a true flag
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCenterTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon ids are camel-case while the title uses tv_title; each constant must match the
      // layout exactly, or the lookup returns null and bind throws.
      id = R.id.ivIconLeft;
      ImageView ivIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLeft == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivIconRight;
      ImageView ivIconRight = ViewBindings.findChildViewById(rootView, id);
      if (ivIconRight == null) {
        break missingId;
      }

      // Arguments follow the constructor's order of left icon, right icon, title, not the lookup
      // order, and the cast requires a LinearLayout root.
      return new ViewCenterTabLayoutBinding((LinearLayout) rootView, ivIconLeft, ivIconRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing view, for example one ending in
    // id/tv_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
