/*
 * Wraps a RelativeLayout as the root of a view binding; the private constructor stores it and
 * getRoot returns it, with no child views.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSubjectProduct2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemSubjectProduct2Binding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
