package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Root-only binding with no inflate or bind here; the constructor assigns rootView.
 */
public final class ItemDealCollectionCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemDealCollectionCategoryTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
