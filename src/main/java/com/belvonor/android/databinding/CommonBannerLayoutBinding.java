package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a ConstraintLayout. No factory exists; the constructor sets root.
 */
public final class CommonBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private CommonBannerLayoutBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
