/*
 * Implements ViewBinding around one ConstraintLayout root: the private constructor stores it in a
 * final field, and every getRoot call returns that same instance.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewLocalHomeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewLocalHomeActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
