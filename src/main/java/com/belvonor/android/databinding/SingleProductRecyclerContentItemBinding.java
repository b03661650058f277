package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the ConstraintLayout root; no child views are bound, and the constructor assigns
 * rootView.
 */
public final class SingleProductRecyclerContentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SingleProductRecyclerContentItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
