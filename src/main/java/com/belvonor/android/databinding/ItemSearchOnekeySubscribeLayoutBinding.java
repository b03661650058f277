/*
 * Holds typed references to the views of the one-tap subscribe row and builds them from
 * item_search_onekey_subscribe_layout. inflate inflates the layout without attaching it, adds it
 * to the parent only on request, and passes the new root to bind. bind looks up each of the six
 * child views by id in a fixed order and throws a NullPointerException naming the first id it
 * can't find. It then casts the root to LinearLayout for the constructor. Callers reach the root
 * through getRoot and the children through the public final fields.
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

import au.com.belvonor.android.R;

/**
 * View binding of item_search_onekey_subscribe_layout: the one-tap keyword subscription row of the search results: the sentence around the keyword and its cancel link.
 */
public final class ItemSearchOnekeySubscribeLayoutBinding implements ViewBinding {
  /**
   * Private, so it is reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSubscribeLayout;

  @NonNull
  public final ImageView ivHasSubscribeIcon;

  @NonNull
  public final TextView tvSubscribeStart;

  @NonNull
  public final TextView tvSubscribeKeyword;

  @NonNull
  public final TextView tvSubscribeEnd;

  @NonNull
  public final TextView tvSubscribeCancel;

  /**
   * Private, so instances come only from bind, which has checked every view for null first.
   */
  private ItemSearchOnekeySubscribeLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSubscribeLayout, @NonNull ImageView ivHasSubscribeIcon, @NonNull TextView tvSubscribeStart, @NonNull TextView tvSubscribeKeyword, @NonNull TextView tvSubscribeEnd, @NonNull TextView tvSubscribeCancel) {
    this.rootView = rootView;
    this.llSubscribeLayout = llSubscribeLayout;
    this.ivHasSubscribeIcon = ivHasSubscribeIcon;
    this.tvSubscribeStart = tvSubscribeStart;
    this.tvSubscribeKeyword = tvSubscribeKeyword;
    this.tvSubscribeEnd = tvSubscribeEnd;
    this.tvSubscribeCancel = tvSubscribeCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the inflated view itself is
    // returned and not the parent; addView below does the attaching.
    View root = inflater.inflate(R.layout.item_search_onekey_subscribe_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchOnekeySubscribeLayoutBinding bind(@NonNull View rootView) {
    // findViewById also checks rootView itself before its descendants.
    LinearLayout llSubscribeLayout = rootView.findViewById(R.id.ll_subscribe_layout);
    if (llSubscribeLayout == null) {
      // The message names the missing id, and the views after it are not looked up.
      throw new NullPointerException("Missing required view with ID: ll_subscribe_layout");
    }
    ImageView ivHasSubscribeIcon = rootView.findViewById(R.id.iv_has_subscribe_icon);
    if (ivHasSubscribeIcon == null) {
      throw new NullPointerException("Missing required view with ID: iv_has_subscribe_icon");
    }
    TextView tvSubscribeStart = rootView.findViewById(R.id.tv_subscribe_start);
    if (tvSubscribeStart == null) {
      throw new NullPointerException("Missing required view with ID: tv_subscribe_start");
    }
    TextView tvSubscribeKeyword = rootView.findViewById(R.id.tv_subscribe_keyword);
    if (tvSubscribeKeyword == null) {
      throw new NullPointerException("Missing required view with ID: tv_subscribe_keyword");
    }
    TextView tvSubscribeEnd = rootView.findViewById(R.id.tv_subscribe_end);
    if (tvSubscribeEnd == null) {
      throw new NullPointerException("Missing required view with ID: tv_subscribe_end");
    }
    TextView tvSubscribeCancel = rootView.findViewById(R.id.tv_subscribe_cancel);
    if (tvSubscribeCancel == null) {
      throw new NullPointerException("Missing required view with ID: tv_subscribe_cancel");
    }
    // Throws ClassCastException if the given root is not a LinearLayout.
    return new ItemSearchOnekeySubscribeLayoutBinding((LinearLayout) rootView, llSubscribeLayout, ivHasSubscribeIcon, tvSubscribeStart, tvSubscribeKeyword, tvSubscribeEnd, tvSubscribeCancel);
  }
}
