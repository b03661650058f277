package com.belvonor.android.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The root field has no constructor or bind method to set it, so getRoot returns null.
 */
public final class DealDetailCaptureWithCommandBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
