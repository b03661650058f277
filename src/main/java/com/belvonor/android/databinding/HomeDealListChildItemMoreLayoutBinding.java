/*
 * Wraps only the LinearLayout root of its layout; getRoot returns the view given to the private
 * constructor, with no child views exposed.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeDealListChildItemMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private HomeDealListChildItemMoreLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
