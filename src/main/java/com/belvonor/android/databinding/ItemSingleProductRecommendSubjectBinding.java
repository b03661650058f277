/*
 * Holds a ConstraintLayout as the root of a view binding; the private constructor stores it and
 * getRoot hands back that same object, with no child fields.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSingleProductRecommendSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSingleProductRecommendSubjectBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
