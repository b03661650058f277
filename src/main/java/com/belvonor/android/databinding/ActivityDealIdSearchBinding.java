package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This binding only holds its root, which its constructor assigns.
 */
public final class ActivityDealIdSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityDealIdSearchBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
