package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the RelativeLayout root with no child fields; the constructor assigns rootView.
 */
public final class SingleproductFilterconditionsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SingleproductFilterconditionsLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
