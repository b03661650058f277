package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the root view of its layout, with no fields for child views.
 */
public final class FragmentSingleProductHomeBinding implements ViewBinding {
  /**
   * Set once by the constructor, so getRoot always returns the same view.
   */
  @NonNull
  private final CoordinatorLayout root;

  private FragmentSingleProductHomeBinding(@NonNull CoordinatorLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
