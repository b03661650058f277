/*
 * Keeps only the LinearLayout root of a list item, with no child views bound, and getRoot returns
 * it typed as LinearLayout rather than plain View.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * rootView is assigned by the constructor.
 */
public final class BuyGoodsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BuyGoodsListItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
