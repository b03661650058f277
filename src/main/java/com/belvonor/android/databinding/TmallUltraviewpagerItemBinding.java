/*
 * Holds the FrameLayout root of a layout for the ViewBinding interface; the private constructor
 * sets it, and getRoot returns that view.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TmallUltraviewpagerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TmallUltraviewpagerItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
