/*
 * Wraps a SmartRefreshLayout as a view binding whose only member is that root.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding with a SmartRefreshLayout root only, which the constructor assigns.
 */
public final class PribenexNearbyFragmentBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  private PribenexNearbyFragmentBinding(@NonNull SmartRefreshLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    // Hands back the instance given to the constructor, unchanged, on every call.
    return rootView;
  }

}
