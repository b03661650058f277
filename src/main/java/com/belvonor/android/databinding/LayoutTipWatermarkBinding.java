package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * rootView is set by the constructor, and getRoot returns it.
 */
public final class LayoutTipWatermarkBinding implements ViewBinding {
  private final LinearLayout rootView;

  private LayoutTipWatermarkBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
