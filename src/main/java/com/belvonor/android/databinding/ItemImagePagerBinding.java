package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import uk.co.senab.photoview.PhotoView;

/**
 * Root-only binding whose root is a PhotoView; nothing in this class sets rootView.
 */
public final class ItemImagePagerBinding implements ViewBinding {
  @NonNull
  private PhotoView rootView;

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }
}
