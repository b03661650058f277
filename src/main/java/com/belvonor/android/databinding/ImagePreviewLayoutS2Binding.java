/*
 * Wraps only the RelativeLayout root of its layout; getRoot returns the view given to the private
 * constructor, with no child views exposed.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImagePreviewLayoutS2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private ImagePreviewLayoutS2Binding(@NonNull RelativeLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
