/*
 * Implements ViewBinding around one FrameLayout root: the private constructor stores it in a final
 * field, and getRoot returns that same instance.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShoppingGuideBannerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ShoppingGuideBannerItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
