package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with only a root; no inflate or bind method exists, and the constructor assigns
 * root.
 */
public final class ActivityShareHotBestCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ActivityShareHotBestCommentBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
