package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This binding has no bind or inflate method; its constructor assigns rootView.
 */
public final class LayoutTimeDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutTimeDownBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
