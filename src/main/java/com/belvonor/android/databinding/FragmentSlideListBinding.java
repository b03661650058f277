/*
 * Wraps a FrameLayout root, stored once in a final field by the private constructor and handed
 * back unchanged by the ViewBinding getRoot method.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSlideListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSlideListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
