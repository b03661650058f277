package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import uk.co.senab.photoview.PhotoView;

/**
 * Root-only binding whose root is a PhotoView; the constructor sets rootView.
 */
public final class ItemImagePagerBinding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  private ItemImagePagerBinding(@NonNull PhotoView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }
}
