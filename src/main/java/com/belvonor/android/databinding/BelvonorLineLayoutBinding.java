/*
 * Binding whose root is a single ImageView, which can hold no child views. The private constructor
 * keeps it in a final field, and getRoot returns it.
 */
package com.belvonor.android.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BelvonorLineLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private BelvonorLineLayoutBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
