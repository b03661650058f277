package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a FrameLayout. No factory exists; the constructor sets root.
 */
public final class DealDetailTitleBarLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private DealDetailTitleBarLayoutBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
