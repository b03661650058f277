package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root is a LinearLayout. No factory exists; the constructor sets root.
 */
public final class DealDetailListRelatedItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private DealDetailListRelatedItemLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
