package com.belvonor.android.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The root field has no bind method; the constructor sets it.
 */
public final class DealDetailCaptureWithCommandBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private DealDetailCaptureWithCommandBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
