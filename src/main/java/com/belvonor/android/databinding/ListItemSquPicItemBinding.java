/*
 * Holds a ConstraintLayout root in a non-null final field set by the private constructor, and
 * getRoot returns that same view to ViewBinding callers.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ListItemSquPicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListItemSquPicItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
