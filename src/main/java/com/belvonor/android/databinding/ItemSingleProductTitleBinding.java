/*
 * Keeps a LinearLayout as a view binding's root: the private constructor stores it, getRoot
 * returns it, and no children are held.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSingleProductTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSingleProductTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
