package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a RelativeLayout. No factory exists; the constructor sets root.
 */
public final class DealCommandFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private DealCommandFooterLayoutBinding(@NonNull RelativeLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
