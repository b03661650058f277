/*
 * Wraps a RelativeLayout root and binds no child views. getRoot returns that same RelativeLayout,
 * typed so callers can use RelativeLayout methods without casting.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommentInputEmotionPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CommentInputEmotionPagerLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
