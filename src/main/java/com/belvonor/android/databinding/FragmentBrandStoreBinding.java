package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that holds only a root; rootView is assigned by the constructor.
 */
public final class FragmentBrandStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentBrandStoreBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
