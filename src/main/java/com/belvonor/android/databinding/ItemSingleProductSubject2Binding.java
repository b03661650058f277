/*
 * Wraps a CardView as a view binding's root: the private constructor stores it, getRoot returns
 * it, and no child views are kept.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemSingleProductSubject2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private ItemSingleProductSubject2Binding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
