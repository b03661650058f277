package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that holds only a root for a ConstraintLayout layout, which its constructor
 * assigns.
 */
public final class EditArticleAddGoodsTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private EditArticleAddGoodsTipsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
