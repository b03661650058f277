package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding with a CardView root only, which the constructor assigns.
 */
public final class PribenexPostItemImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private PribenexPostItemImageBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
