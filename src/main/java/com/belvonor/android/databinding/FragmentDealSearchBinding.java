package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with only a root view; the constructor assigns rootView.
 */
public final class FragmentDealSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentDealSearchBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
