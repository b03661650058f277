package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Root-only binding with no inflate or bind here; the constructor sets rootView.
 */
public final class ItemChildSubjectProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemChildSubjectProductBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
