package com.belvonor.android.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Root-only binding with no inflate or bind here; the constructor assigns rootView.
 */
public final class ItemCyCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemCyCategoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
