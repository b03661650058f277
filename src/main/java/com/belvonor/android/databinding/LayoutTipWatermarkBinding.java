package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * rootView is only read here, so getRoot returns whatever the field holds.
 */
public final class LayoutTipWatermarkBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
