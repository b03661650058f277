/*
 * Holds a FrameLayout root in a non-null final field set at construction, and getRoot returns that
 * same view for ViewBinding.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentUserReleaseListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentUserReleaseListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
