/*
 * Implements ViewBinding around a root of the library type SquareRelativeLayout: the private
 * constructor stores it in a final field, and getRoot returns that same instance.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.SquareRelativeLayout;

public final class PhotoWallItemBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  private PhotoWallItemBinding(@NonNull SquareRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public SquareRelativeLayout getRoot() {
    return rootView;
  }
}
