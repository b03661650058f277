package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the root view of its layout, with no fields for child views.
 */
public final class FragmentSingleProductHomeBinding implements ViewBinding {
  /**
   * Not final and not assigned anywhere shown, so getRoot returns whatever value it holds at the
   * time.
   */
  @NonNull
  private CoordinatorLayout root;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
