/*
 * Holds only a FrameLayout root and returns it from getRoot; it references no child views.
 */
package com.belvonor.android.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPhotoWallImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemPhotoWallImageViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
