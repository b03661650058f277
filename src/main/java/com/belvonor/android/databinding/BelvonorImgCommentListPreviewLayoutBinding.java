/*
 * Binds a layout whose root is a ResizeLayout from the library widget package. The private
 * constructor fixes that root, and getRoot returns it unchanged.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.ResizeLayout;

public final class BelvonorImgCommentListPreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ResizeLayout rootView;

  private BelvonorImgCommentListPreviewLayoutBinding(@NonNull ResizeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ResizeLayout getRoot() {
    return rootView;
  }
}
