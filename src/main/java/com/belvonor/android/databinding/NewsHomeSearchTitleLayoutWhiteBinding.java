/*
 * Holds a ConstraintLayout root as a ViewBinding: the private constructor stores it in a final
 * field, and getRoot hands back that same view each time.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class NewsHomeSearchTitleLayoutWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NewsHomeSearchTitleLayoutWhiteBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
